/*
 * Opens a box where the host types an answer to one Q&A question and sends it. show checks that
 * the question exists and passes only its id in the arguments. The dialog looks up the component
 * and question again from ConfMgr when it builds its window. It also listens to ZoomQAUI from
 * onCreate to onDestroy, so the box closes once that question is dismissed.
 */
package app.chat.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Lets the host type an answer to a question and sends it through the meeting's Q&A.
 */
public class QaDetailLauncher {

    public static void show(ZMActivity activity, String questionId) {
        ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
        // Returns without opening anything when there is no activity, no Q&A component or no
        // question for the id.
        if (activity == null || component == null || component.getQuestionByID(questionId) == null) {
            return;
        }
        AnswerDialog dialog = new AnswerDialog();
        Bundle args = new Bundle();
        // Only the id is stored, so a recreated dialog can look the question up again.
        args.putString("questionId", questionId);
        dialog.setArguments(args);
        // showNow commits at once, so the dialog is attached when show returns.
        dialog.showNow(activity.getSupportFragmentManager(), AnswerDialog.class.getName());
    }

    /** The answer's dialog; turning the phone keeps it open with what was typed. */
    public static class AnswerDialog extends DialogFragment {
        /** Its question dismissed (by another host too), the box closes: a dismissed question takes no answer. */
        private final ZoomQAUI.SimpleZoomQAUIListener dismissListener = new ZoomQAUI.SimpleZoomQAUIListener() {
            @Override
            public void onQuestionMarkedAsDismissed(String questionId) {
                if (questionId.equals(requireArguments().getString("questionId"))) {
                    // Allowing state loss lets the close go through even if the event arrives
                    // after the state was saved.
                    dismissAllowingStateLoss();
                }
            }
        };

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered here and removed in onDestroy, so the listener outlives a recreated
            // window but not the fragment itself.
            ZoomQAUI.getInstance().addListener(dismissListener);
        }

        @Override
        public void onDestroy() {
            ZoomQAUI.getInstance().removeListener(dismissListener);
            super.onDestroy();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String questionId = requireArguments().getString("questionId");
            final ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
            // The question may be gone by now, for example after recreation. The title is then
            // empty but the box still opens.
            ZoomQAQuestion question = component == null ? null : component.getQuestionByID(questionId);
            final EditText input = new EditText(requireActivity());
            // The id lets the typed answer survive a rotation.
            input.setId(R.id.edtMessage);
            input.setHint(R.string.zm_qa_hint_type_answer);
            return new AlertDialog.Builder(requireActivity())
                    .setTitle(question == null ? "" : question.getText())
                    .setView(input)
                    .setPositiveButton(R.string.zm_btn_send, (dialog, which) -> {
                        // The component was captured when the dialog was built. If it is null,
                        // Send only closes the box.
                        if (component != null) {
                            component.addAnswer(questionId, input.getText().toString());
                        }
                    })
                    .setNegativeButton(R.string.zm_btn_cancel, null)
                    .create();
        }
    }
}
