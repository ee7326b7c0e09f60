/*
 * Adapter for one Q&A tab that maps each QuestionItem's type to a layout and binds it. Type 1 is a
 * question with its upvote control, 6 and 8 share an action-button row, and 7 toggles the answers.
 * Any other type is bound as an answer. Question rows read their data from a ZoomQAQuestion in
 * basicItem, and the more-feedback row reads selectedIds, so that map must change before a rebind
 * for the toggle label to follow.
 */
package app.zoom.qa.questions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;

import java.util.HashMap;
import java.util.List;

import app.chat.dialog.QuestionItem;
import lib.ui.widget.recycler.adapter.BaseItemAdapter;

/**
 * The rows of one Q&A tab (see QuestionItem for the row types). selectedIds holds the questions
 * whose answers are shown.
 */
public class QuestionAdapter extends BaseItemAdapter<QuestionItem> {

    /**
     * Keyed by question id. Only the keys are read here.
     */
    public final HashMap<String, String> selectedIds = new HashMap<>();
    public final int mode;
    public final boolean accessibilityOn;

    public QuestionAdapter(List<QuestionItem> items, int mode, boolean accessibilityOn) {
        super(items);
        this.mode = mode;
        this.accessibilityOn = accessibilityOn;
    }

    @Override
    public int getItemViewType(int position) {
        // The row's type doubles as the view type, so onCreateViewHolder receives the same numbers
        // the switch below binds.
        return items.get(position).type;
    }

    @Override
    public long getItemId(int position) {
        QuestionItem item = items.get(position);
        // The id is the hash of type, itemId and basicItem id. For example, type 7 with itemId 5
        // and question "abc" hashes "7:5:abc", so a question's rows of different types get
        // different ids. A missing basicItem adds an empty part.
        return (item.type + ":" + item.itemId + ":" + (item.basicItem == null ? "" : item.basicItem.getItemID())).hashCode();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Each holder gets the view ids for its layout: the upvote control, the two action buttons
        // or the more-feedback area. Types with no case use the answer layout.
        switch (viewType) {
            case 1:
                return createHolder(inflater.inflate(R.layout.zm_qa_list_item_question, parent, false), R.id.llUpvote);
            case 6:
            case 8:
                return createHolder(inflater.inflate(R.layout.zm_qa_list_item_action, parent, false), R.id.txtPositive, R.id.txtNegative);
            case 7:
                return createHolder(inflater.inflate(R.layout.zm_qa_list_item_more_feedback, parent, false), R.id.plMoreFeedback);
            default:
                return createHolder(inflater.inflate(R.layout.zm_qa_list_item_answer, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        QuestionItem item = items.get(position);
        View row = holder.itemView;
        switch (item.type) {
            case 1: {
                // Types 1 and 7 need basicItem to be a ZoomQAQuestion, or the cast fails.
                ZoomQAQuestion question = (ZoomQAQuestion) item.basicItem;
                ((TextView) row.findViewById(R.id.txtQuestion)).setText(question.getText());
                ((TextView) row.findViewById(R.id.txtSender)).setText(question.getSenderName());
                TextView count = row.findViewById(R.id.txtUpvoteCount);
                count.setText(String.valueOf(question.getUpvoteNum()));
                // Selected on the whole upvote control (and so its count), a screen reader also tells this user's upvote.
                row.findViewById(R.id.llUpvote).setSelected(question.isMySelfUpvoted());
                // The flag is fixed for the adapter's life, so every question holder either gets
                // the spoken upvote label or never does.
                if (accessibilityOn) {
                    row.findViewById(R.id.llUpvote).setContentDescription(
                            row.getContext().getString(R.string.zm_qa_lbl_upvote, question.getUpvoteNum()));
                }
                break;
            }
            case 6:
            case 8: {
                // Types 6 and 8 share one layout and may swap holders, so both visibilities and
                // the button text are set on every bind.
                boolean living = item.type == 8;
                // For type 8 the "living" label shows, the negative button hides and the positive
                // one reads done. Type 6 shows the negative button, and its positive one asks the
                // user to type an answer.
                row.findViewById(R.id.txtLiving).setVisibility(living ? View.VISIBLE : View.GONE);
                row.findViewById(R.id.txtNegative).setVisibility(living ? View.GONE : View.VISIBLE);
                ((TextView) row.findViewById(R.id.txtPositive)).setText(living ? R.string.zm_qa_btn_done : R.string.zm_qa_btn_type_answer);
                break;
            }
            case 7: {
                ZoomQAQuestion question = (ZoomQAQuestion) item.basicItem;
                TextView text = row.findViewById(R.id.txtMoreFeedback);
                // An expanded question shows the hide label; otherwise the label carries the
                // answer count, such as 3 for three answers.
                if (selectedIds.containsKey(question.getItemID())) {
                    text.setText(R.string.zm_qa_lbl_hide_answers);
                } else {
                    text.setText(row.getContext().getString(R.string.zm_qa_lbl_show_answers, question.getAnswers().size()));
                }
                break;
            }
            // Answer rows and any type not listed above show basicItem's text and sender.
            default:
                ((TextView) row.findViewById(R.id.txtAnswer)).setText(item.basicItem.getText());
                ((TextView) row.findViewById(R.id.txtSender)).setText(item.basicItem.getSenderName());
                break;
        }
    }
}
