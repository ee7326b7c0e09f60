/*
 * Runnable that calls a() on the stored AppContext.a_2 listener and then passes the three strings
 * to h() in the order they were given to the constructor.
 */
package app.login.task;

import com.belrozo.cmmlib.AppContext;

public class LoginRetryTask implements Runnable {
    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;
    public final AppContext.a_2 listener;

    public LoginRetryTask(AppContext.a_2 listener, String firstValue, String secondValue, String thirdValue) {
        this.listener = listener;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void run() {
        listener.a();
        listener.h(firstValue, secondValue, thirdValue);
    }
}
