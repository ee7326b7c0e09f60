/*
 * Shows the Q&A questions of one mode in a RecyclerView, rebuilding the whole list through
 * refreshList from QaUtils.buildItems with the adapter's selectedIds, then updating the empty
 * panel. Child clicks on a row are dispatched by the row's item type to upvoting, opening details,
 * starting or ending a live answer, or toggling expanded feedback. A long press by a host or
 * panelist in mode 2 or 4 stores the question id in a field and shows ConfirmDialog, whose OK
 * listener reads that field back from this fragment. The ids are saved with instance state and
 * restored in onCreateView. Q&A and conference listeners are added in onResume and removed in
 * onPause, and most of their events end in a full refresh.
 */
package app.zoom.qa.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import common.qa.QaUtils;
import app.chat.dialog.QaDetailLauncher;
import app.chat.dialog.QuestionItem;
import lib.ui.widget.recycler.adapter.BaseItemAdapter;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.qa.ZoomQABasicItem;
import com.belrozo.videobox.confapp.qa.ZoomQAComponent;
import com.belrozo.videobox.confapp.qa.ZoomQAQuestion;
import com.belrozo.videobox.confapp.qa.ZoomQAUI;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.AccessibilityUtil;
import us.zoom.androidlib.util.CollectionsUtil;
import us.zoom.androidlib.util.StringUtil;

public class QuestionFragment extends Fragment {
  /**
   * Starts at 2, but onCreateView overwrites it from the arguments with a default of 0. A page
   * built by newInstance therefore keeps the mode passed there; 2 selects dismissing on long press
   * and 4 reopening.
   */
  public int questionMode = 2;

  /**
   * Set by a long press in mode 2 and read by DismissClickListener when OK is pressed; saved under
   * "mDismissQuestionId" so it survives recreation.
   */
  @Nullable
  public String dismissQuestionId;

  /**
   * Set by a long press in mode 4 and read by ReopenClickListener; saved under
   * "mReOpenQuestionId".
   */
  @Nullable
  public String reopenQuestionId;

  /**
   * Built in onCreateView; refreshList, updateEmptyView and the click handlers assume it is set,
   * so they must not run before the view exists.
   */
  public QuestionAdapter adapter;
  public View emptyPanel;
  public TextView messageView;
  public RecyclerView recyclerView;

  /**
   * The mode goes into the arguments under "KEY_QUESTION_MODE", the key read both by onCreateView
   * and by ConfirmDialog, so both see the same mode after the fragment is recreated.
   */
  public static QuestionFragment newInstance(int questionMode) {
    QuestionFragment f = new QuestionFragment();
    Bundle b = new Bundle();
    b.putInt("KEY_QUESTION_MODE", questionMode);
    f.setArguments(b);
    return f;
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    if (arguments != null) {
      questionMode = arguments.getInt("KEY_QUESTION_MODE", 0);
    }

    // Restoring pending ids lets a confirmation dialog recreated with the page still act on the
    // question that was long-pressed before.
    if (savedInstanceState != null) {
      dismissQuestionId = savedInstanceState.getString("mDismissQuestionId", null);
      reopenQuestionId = savedInstanceState.getString("mReOpenQuestionId", null);
    }

    View rootView = inflater.inflate(R.layout.zm_qa_tab_question, container, false);

    emptyPanel = rootView.findViewById(R.id.panelNoItemMsg);
    messageView = rootView.findViewById(R.id.txtMsg);
    recyclerView = rootView.findViewById(R.id.recyclerView);

    // The result is handed to the adapter and, when true, also switches off item animation and
    // turns on stable ids below.
    boolean a11year = AccessibilityUtil.e(getContext());

    // Layout manager
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

    // Adapter
    adapter = new QuestionAdapter(Collections.emptyList(), questionMode, a11year);
    if (a11year) {
      // With accessibility on, items are not animated and keep stable ids
      recyclerView.setItemAnimator(null);
      adapter.setHasStableIds(true);
    }
    recyclerView.setAdapter(adapter);

    // Item event handler

    adapter.onItemChildClickListener = new BaseItemAdapter.OnItemChildClickListener() {
      @Override
      public void onChildClick(BaseItemAdapter baseAdapter, View view, int position) {
        QuestionItem item = adapter.getItem(position);
        // A null item from getItem ends the handler with no action.
        if (item == null) return;
        // In each row type only specific child views act; taps on any other child view, or on
        // types other than 1, 6, 7 and 8, fall through with no effect.
        switch (item.type) {
          case 1:
            if (view.getId() == R.id.llUpvote) {
              // The position is passed so that a successful vote redraws just this row.
              handleUpvoteQuestion(item.itemId, position);
            }
            break;
          case 6:
            if (view.getId() == R.id.txtPositive) {
              // The hosting activity must be a ZMActivity, or this cast throws.
              QaDetailLauncher.show((ZMActivity) getActivity(), item.itemId);
            } else if (view.getId() == R.id.txtNegative) {
              ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
              if (component != null) {
                component.startLiving(item.itemId);
              }
            }
            break;
          case 7:
            if (view.getId() == R.id.plMoreFeedback) {
              // Toggle whether the feedback of this item is expanded
              if (position < adapter.getItemCount()) {
                // The item is fetched again at the same position, and the toggle key is the
                // basicItem's id rather than the row's itemId.
                QuestionItem feedbackItem = adapter.getItem(position);
                if (feedbackItem != null && feedbackItem.type == 7) {
                  ZoomQABasicItem basicItem = feedbackItem.basicItem;
                  if (basicItem != null) {
                    String itemId = basicItem.getItemID();
                    if (!StringUtil.m(itemId)) {
                      // selectedIds is used as a set keyed by item id. A first tap adds the id and
                      // the rebuilt list shows that feedback expanded; a second tap removes it and
                      // collapses it.
                      HashMap<String, String> selectedIds = adapter.selectedIds;
                      if (selectedIds.containsKey(itemId)) {
                        selectedIds.remove(itemId);
                      } else {
                        selectedIds.put(itemId, itemId);
                      }
                    }
                  }
                }
              }
              // The list is rebuilt even when nothing was toggled, so the rows always reflect the
              // current selectedIds.
              refreshList();
            }
            break;
          case 8:
            if (view.getId() == R.id.txtPositive) {
              ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
              if (component != null) {
                // endLiving is called only when StringUtil.m returns false for the id. A false
                // result shows a long toast and skips the refresh; every other outcome refreshes
                // the list.
                if (!StringUtil.m(item.itemId) && !component.endLiving(item.itemId)) {
                  Toast.makeText(getContext(), R.string.zm_qa_msg_mark_live_answer_done_failed,
                      Toast.LENGTH_LONG).show();
                } else {
                  refreshList();
                }
              }
            }
            break;
        }

      }
    };
    adapter.onItemLongClickListener = new BaseItemAdapter.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(BaseItemAdapter baseAdapter, View view, int position) {
        QuestionItem item = adapter.getItem(position);
        ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
        // A host or panelist dismisses an open question, or reopens a dismissed one, after confirming.
        if (item == null || item.type != 1 || component == null
            || !(component.isWebinarHost() || component.isWebinarPanelist())
            || (questionMode != 2 && questionMode != 4)) {
          return false;
        }
        // Mode 4 is the only other mode that passes the check above, so it means reopen. Only the
        // matching field is written; the other keeps whatever it held.
        boolean dismiss = questionMode == 2;
        if (dismiss) {
          dismissQuestionId = item.itemId;
        } else {
          reopenQuestionId = item.itemId;
        }
        // showNow on the child fragment manager makes this fragment the dialog's parent, which
        // ConfirmDialog reaches through requireParentFragment. Returning true consumes the long
        // press.
        new ConfirmDialog().showNow(getChildFragmentManager(), ConfirmDialog.class.getName());
        return true;
      }
    };

    return rootView;
  }

  /** The host's confirmation to dismiss an open question (or reopen a dismissed one); a turn of the phone keeps it for the page made again. */
  public static class ConfirmDialog extends androidx.fragment.app.DialogFragment {
    @Override
    public android.app.Dialog onCreateDialog(Bundle savedInstanceState) {
      QuestionFragment page = (QuestionFragment) requireParentFragment();
      // The mode is read from the parent's arguments rather than its field. The listener receives
      // the page itself, not an id, so it reads the stored id only when OK is pressed.
      boolean dismiss = page.requireArguments().getInt("KEY_QUESTION_MODE") == 2;
      return new android.app.AlertDialog.Builder(getContext())
          .setMessage(dismiss ? R.string.zm_qa_msg_dismiss_question : R.string.zm_qa_msg_reopen_question)
          .setPositiveButton(R.string.zm_btn_ok, dismiss ? new DismissClickListener(page) : new ReopenClickListener(page))
          .setNegativeButton(R.string.zm_btn_cancel, null)
          .create();
    }
  }

  /**
   * Replaces all items with a list rebuilt for the current mode, carrying the expanded-feedback
   * ids, then recomputes the empty panel; each refreshing event path ends here.
   */
  public final void refreshList() {
    adapter.setItems(QaUtils.buildItems(questionMode, adapter.selectedIds));
    updateEmptyView();
  }

  @Override
  public void onResume() {
    super.onResume();

    // Each listener is built once and reused, so onPause removes the same instance that onResume
    // added.
    if (qaListener == null) {
      qaListener = new ZoomQAUI.SimpleZoomQAUIListener() {
        @Override
        public void notifyConnectResult(boolean success) {
          refreshList();
        }

        @Override
        public void onAddAnswer(String questionId, boolean isUserLiving) {
          // Only answers that QaUtils.isRelevantAnswer accepts trigger a rebuild.
          if (QaUtils.isRelevantAnswer(questionId)) {
            refreshList();
          }
        }

        @Override
        public void onAddQuestion(String questionId, boolean fromSelf) {
          // New questions matter only in mode 2; other modes ignore them.
          if (questionMode != 2) {
            return;
          }
          if (QaUtils.isRelevantQuestion(questionId)) {
            refreshList();
          }
        }

        @Override
        public void onAnswerSenderNameChanged(String questionId, String senderId) {
          refreshList();
        }

        @Override
        public void onQuestionMarkedAsAnswered(String questionId) {
          refreshList();
        }

        @Override
        public void onQuestionMarkedAsDismissed(String questionId) {
          refreshList();
        }

        @Override
        public void onReceiveAnswer(String questionId) {
          refreshList();
        }

        @Override
        public void onReceiveQuestion(String questionId) {
          refreshList();
        }

        @Override
        public void onRefreshQAUI() {
          refreshList();
        }

        @Override
        public void onReopenQuestion(String questionId) {
          refreshList();
        }

        @Override
        public void onUserLivingReply(String questionId) {
          refreshList();
        }

        @Override
        public void onRevokeUpvoteQuestion(String questionId, boolean fromSelf) {
          // Both vote events go through onQuestionVoteChanged, which can redraw a single row
          // instead of the whole list.
          onQuestionVoteChanged(QuestionFragment.this, questionId, fromSelf);
        }

        @Override
        public void onUpvoteQuestion(String questionId, boolean fromSelf) {
          onQuestionVoteChanged(QuestionFragment.this, questionId, fromSelf);
        }
      };
    }
    ZoomQAUI.getInstance().addListener(qaListener);

    if (confListener == null) {
      confListener = new ConfUI.SimpleConfUIListener() {
        @Override
        public boolean onConfStatusChanged2(int event, long data) {
          // Only event 33 triggers a refresh; every event returns true.
          if (event == 33) {
            refreshList();
          }
          return true;
        }

        @Override
        public boolean onUserStatusChanged(int status, long userId, int data) {
          // This user put in the waiting room is out of the meeting's Q&A: the page closes on the waiting room.
          if (status == ConfMgr.USER_STATUS_HOLD && com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode() && getActivity() != null) {
            getActivity().finish();
          }
          return true;
        }
      };
    }
    ConfUI.getInstance().addListener(confListener);

    refreshList();
    // Nor was this user put in the waiting room meanwhile: the page closes on return, as it would have then.
    if (com.belrozo.videobox.util.ConfLocalHelper.isInSilentMode()) {
      getActivity().finish();
    }
  }

  /**
   * Only ids for which StringUtil.m returns false are stored. On restore, getString with a null
   * default then leaves an unsaved field null.
   */
  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);

    if (outState != null) {
      if (!StringUtil.m(dismissQuestionId)) {
        outState.putString("mDismissQuestionId", dismissQuestionId);
      }

      if (!StringUtil.m(reopenQuestionId)) {
        outState.putString("mReOpenQuestionId", reopenQuestionId);
      }
    }
  }

  // Question Event -----------------------------------------------------------

  public ZoomQAUI.IZoomQAUIListener qaListener;
  public ConfUI.IConfUIListener confListener;

  /**
   * Removing both listeners here pairs with each addListener in onResume, so no callbacks arrive
   * while the page is paused and the next resume adds them back once.
   */
  @Override
  public void onPause() {
    super.onPause();

    ZoomQAUI.getInstance().removeListener(qaListener);
    ConfUI.getInstance().removeListener(confListener);
  }

  /**
   * Upvote or undo upvote
   *
   * @param questionId the question to vote on
   * @param position   the adapter position of the question
   */
  private void handleUpvoteQuestion(String questionId, int position) {
    // Acts as a toggle: a found question this user already upvoted is revoked; otherwise,
    // including when getQuestionByID returns null, it is upvoted. Only a true result redraws the
    // row at position, and a failure leaves the UI unchanged.
    ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
    if (component == null) {
      return;
    }

    if (StringUtil.m(questionId)) {
      return;
    }

    boolean bOk = false;
    ZoomQAQuestion q = component.getQuestionByID(questionId);
    if (q != null && q.isMySelfUpvoted()) {
      bOk = component.revokeUpvoteQuestion(questionId);
    } else {
      bOk = component.upvoteQuestion(questionId);
    }
    if (bOk) {
      adapter.notifyItemChanged(position);
    }
  }

  /**
   * A vote by this user, or one with an id that StringUtil.m flags, rebuilds the whole list. For
   * another user's vote the loop counts every entry, nulls and other types included, so position
   * matches the adapter index. For example, a match as the fourth entry calls notifyItemChanged(3)
   * and returns, while no match falls back to refreshList.
   */
  public static void onQuestionVoteChanged(QuestionFragment fragment, @Nullable String questionId, boolean fromSelf) {
    if (!fromSelf && !StringUtil.m(questionId)) {
      // Redraw only the matching question row if it is in the list
      QuestionAdapter adapter = fragment.adapter;
      List<QuestionItem> items = adapter.items;
      boolean updated = false;
      if (!CollectionsUtil.c(items)) {
        int position = 0;
        for (QuestionItem item : items) {
          if (item != null && item.type == 1 && questionId.equals(item.itemId)) {
            adapter.notifyItemChanged(position);
            updated = true;
            break;
          }
          position++;
        }
      }
      if (updated) {
        return;
      }
    }
    fragment.refreshList();
  }

  // Panel - STARTS -----------------------------------------------------------

  public final void updateEmptyView() {
    // A stream conflict takes precedence: the list is made INVISIBLE, keeping its layout space,
    // and the conflict message is shown whatever the question count.
    ZoomQAComponent component = ConfMgr.getInstance().getQAComponent();
    if (component != null && component.isStreamConflict()) {
      recyclerView.setVisibility(View.INVISIBLE);
      messageView.setText(R.string.zm_qa_msg_stream_conflict);
      emptyPanel.setVisibility(View.VISIBLE);
      return;
    }

    recyclerView.setVisibility(View.VISIBLE);

    // The panel follows QaUtils.questionCount for the mode, not the adapter's item count. In a
    // mode other than 2, 3 or 4 with no questions, the panel shows with whatever text it last
    // held.
    if (QaUtils.questionCount(questionMode) == 0) {
      if (questionMode == 2) {
        messageView.setText(R.string.zm_qa_msg_no_open_question);
      } else if (questionMode == 3) {
        messageView.setText(R.string.zm_qa_msg_no_answered_question);
      } else if (questionMode == 4) {
        messageView.setText(R.string.zm_qa_msg_no_dismissed_question_34305);
      }
      emptyPanel.setVisibility(View.VISIBLE);
    } else {
      emptyPanel.setVisibility(View.GONE);
    }
  }

  // Panel - ENDS -------------------------------------------------------------

}
