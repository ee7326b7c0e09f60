package app.chat.dialog;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Lets the host type an answer to a question and sends it through the meeting's Q&A.
 */
public class QaDetailLauncher {

    public static void show(ZMActivity activity, String questionId) {
        ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
        if (activity == null || component == null) {
            return;
        }
        ZoomQAQuestion question = component.getQuestionByID(questionId);
        if (question == null) {
            return;
        }
        final EditText input = new EditText(activity);
        input.setHint(R.string.zm_qa_hint_type_answer);
        new AlertDialog.Builder(activity)
                .setTitle(question.getText())
                .setView(input)
                .setPositiveButton(R.string.zm_btn_send, (dialog, which) ->
                        component.addAnswer(questionId, input.getText().toString()))
                .setNegativeButton(R.string.zm_btn_cancel, null)
                .show();
    }
}
