// Stands in for the meeting SDK's saved-meeting callback of the join view (com.belrozo.videobox.view.JoinConfView$c, named by its binary name), which no registry serves.
package com.belrozo.videobox.view;

/** The join view's listener on its saved-meetings list: this$0 is the join view to fill. */
public class JoinConfView$c implements JoinConfView.e_2.a_2 {

    public final JoinConfView this$0;

    public JoinConfView$c(JoinConfView view) {
        this$0 = view;
    }
}
