package app.request;

import android.widget.TextView;

import com.alririx.lawyerapp.pojo.http.AppRequest;

/**
 * Request helpers for form screens.
 */
public class AppRequestBuilder {

    /** Adds the view's trimmed text to the request under name. */
    public static AppRequest.Build addTextParam(TextView view, AppRequest.Build builder, String name) {
        return builder.addParam(name, view.getText().toString().trim());
    }
}
