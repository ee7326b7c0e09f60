/*
 * Builds the conference "More" pop-up. It is a tip anchored to the toolbar's More button, and it
 * shows controls that depend on the local user's role: recording, host meeting options, webinar
 * options, annotation, attendee chat privilege, show/hide my video, raise hand, nonverbal
 * feedback, and claiming host. The static helpers find the fragment by its class-name tag so
 * callers can show, refresh or dismiss it. onCreateTip binds every view, sets captions for webinar
 * or meeting, runs refreshControls, and then sizes and anchors the tip. onResume registers a
 * ConfUI listener and refreshes, and onPause removes that listener. onClick turns each tap into a
 * ConfMgr call. The nested ChatPrivilegeDialog lets a host choose who attendees may chat with.
 */
package app.conf.more;

import app.core.AppContextHolder;
import app.conf.dialog.RaiseHandDialogHelper;
import app.conf.dialog.StopRecordDialog;
import app.chat.dialog.HostLoginDialog;
import app.conf.meeting.share.ShareSessionController;
import app.ui.base.MessageDialog;
import app.ui.base.TipFragment;
import app.ui.dialog2.AlertDialog2;
import app.ui.dialog2.AlertParams;
import lib.common.base.dialog.ChoiceAdapter;
import lib.common.base.dialog.ChoiceItem;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alririx.lawyerapp.R;
import com.belrozo.annotate.ZoomShareData;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.confapp.AudioSessionMgr;
import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmConfContext;
import com.belrozo.videobox.confapp.CmmConfStatus;
import com.belrozo.videobox.confapp.CmmFeedbackMgr;
import com.belrozo.videobox.confapp.CmmUser;
import com.belrozo.videobox.confapp.ConfMgr;
import com.belrozo.videobox.confapp.ConfUI;
import com.belrozo.videobox.confapp.RecordMgr;
import com.belrozo.videobox.confapp.ShareSessionMgr;
import com.belrozo.videobox.confapp.bo.BOMgr;
import com.belrozo.videobox.confapp.meeting.ConfUserInfoEvent;
import com.belrozo.videobox.confapp.meeting.confhelper.ConfDataHelper;
import com.belrozo.videobox.util.ConfLocalHelper;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.util.UIMgr;
import com.belrozo.videobox.view.NonVerbalFeedbackActionView;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.AccessibilityUtil;
import us.zoom.androidlib.util.UIUtil;
import us.zoom.androidlib.widget.ZMTip;
import us.zoom.androidlib.widget.ZMTipLayer;

/**
 * Pop-up menu in video conference
 * 
 */
public class MoreOptionsTip extends TipFragment implements View.OnClickListener,
		NonVerbalFeedbackActionView.a_2 {
	public static final int defaultFlag = 0;
	
    /**
     * Recording section. refreshControls shows either btnStartRecord or recordStatusLayout,
     * depending on whether recording is in progress. updateRecordControls fills the status row,
     * its icon, its progress bar and the pause/stop buttons.
     */
    public View btnStartRecord;
    public View recordStatusLayout;
    public ImageView recordingIcon;
    public ProgressBar startingRecordProgress;
    public TextView recordStatusText;
    public ImageView pauseRecordButton;
    public ImageView stopRecordButton;
    
    /**
     * These two host buttons live inside nonHostActionPanel, which refreshControls shows only when
     * no host is present. onClick checks hasHostinMeeting again before acting, because a host may
     * have joined since the last refresh.
     */
    public View loginAsHostButton;
    public View claimHostByHostkeyButton;
    
    /**
     * Non-host annotation buttons. onCreateTip hides all four. refreshControls later shows one
     * button of each pair, and only while the user's own share supports annotation.
     */
    public View enableAnnotationButton;
    public View disableAnnotationButton;
    public View showAnnotatorButton;
    public View hideAnnotatorButton;
    public TextView handActionText;
    
    public View disconnectAudioButton;
    
    public View disconnectAudioPanel;
    public View handActionPanel;

    /**
     * optionsPanel is hidden for ordinary participants. recordPanel is hidden unless the user may
     * start cloud recording and is not a breakout moderator.
     */
    public View recordPanel;
    public View optionsPanel;
    public View nonHostActionPanel;

    /**
     * lockMeetingPanel receives the click. lockMeetingOption is the row that refreshControls hides
     * for breakout moderators.
     */
    public View lockMeetingPanel;
    public View lockMeetingOption;
    public CheckedTextView lockMeetingCheck;

    /**
     * lockSharePanel receives the click. lockShareOption is the row hidden for breakout moderators
     * or when screen share is disabled.
     */
    public View lockSharePanel;
    public View lockShareOption;
    public CheckedTextView lockShareCheck;

    public View muteOnEntryOption;
    public CheckedTextView muteOnEntryCheck;

    /**
     * allowRenamePanel receives the click. allowRenameOption is the row hidden when participant
     * rename is not enabled and for every participant.
     */
    public View allowRenameOption;
    public CheckedTextView allowRenameCheck;
    public View allowRenamePanel;
    public View enterExitChimeOption;
    public CheckedTextView enterExitChimeCheck;
    public View raiseHandChimeOption;
    public CheckedTextView raiseHandChimeCheck;
    public View raiseHandChimePanel;

    public View panelistVideoOption;
    public CheckedTextView panelistVideoCheck;

    public View putOnHoldOption;
    public CheckedTextView putOnHoldCheck;

    public View attendeeRaiseHandOption;
    public CheckedTextView attendeeRaiseHandCheck;

    /**
     * Created lazily in onResume and kept across pauses. The same instance is added in onResume
     * and removed in onPause, so the listener never registers twice.
     */
    public ConfUI.IConfUIListener confUiListener;
    
    public View disableAttendeeAnnotationOption;
    public CheckedTextView disableAttendeeAnnotationCheck;
    
    public View showAnnotatorNameOption;
    public CheckedTextView showAnnotatorNameCheck;
    
    public View claimHostButton;
    
    public View claimHostPanel;
    
    public View feedbackPanel;
    
    /**
     * Reports a picked feedback to M and a cleared feedback to Z, because this fragment is
     * registered as its listener.
     */
    public NonVerbalFeedbackActionView feedbackView;
    
    public View clearFeedbackText;
    
    /**
     * Visible to hosts and co-hosts only. A tap opens ChatPrivilegeDialog, and
     * currentPrivilegeText shows the setting that updateChatPrivilegeText derives.
     */
    public View controlAccessPanel;
    
    public TextView currentPrivilegeText;
    
    /**
     * Hosts get a checkbox row, showMyVideoOption. Participants get a text action,
     * hideMyVideoPanel and hideMyVideoText, whose label names the next action.
     */
    public View showMyVideoOption;
    public CheckedTextView showMyVideoCheck;
    
    public View hideMyVideoPanel;
    public TextView hideMyVideoText;

	/**
	 * Closes any open ChatPrivilegeDialog first, even when this tip is not showing. Returns true
	 * only when the tip itself was found and dismissed.
	 */
	public static boolean dismissIfShown(FragmentManager fragmentManager) {
		if (fragmentManager == null)
			return false;
		
		ChatPrivilegeDialog.dismissIfShown(fragmentManager);
		
		MoreOptionsTip dlg = (MoreOptionsTip) fragmentManager
				.findFragmentByTag(MoreOptionsTip.class.getName());
		if (dlg != null) {
			dlg.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Reports only whether a fragment with this class-name tag is attached. It does not check
	 * whether the fragment is visible.
	 */
	public static boolean isShown(FragmentManager fragmentManager) {
		if (fragmentManager == null)
			return false;
		MoreOptionsTip dlg = (MoreOptionsTip) fragmentManager
				.findFragmentByTag(MoreOptionsTip.class.getName());
		return dlg != null;
	}

	/** Shows the tip under its class-name tag, its arrow on the toolbar's More button. */
	public static void show(FragmentManager fragmentManager) {
		if (fragmentManager == null)
			return;
		MoreOptionsTip tip = new MoreOptionsTip();
		Bundle args = new Bundle();
		// onCreateTip reads this id to find the anchor view. A missing or zero id leaves the tip
		// unanchored.
		args.putInt("anchorId", R.id.btnMore);
		tip.setArguments(args);
		tip.show(fragmentManager, MoreOptionsTip.class.getName());
	}

	/**
	 * Lets outside code re-sync an open tip with conference state. It does nothing when the tip is
	 * not attached.
	 */
	public static void refreshIfShown(FragmentManager fragmentManager) {
		if (fragmentManager == null)
			return;
		MoreOptionsTip dlg = (MoreOptionsTip) fragmentManager
				.findFragmentByTag(MoreOptionsTip.class.getName());
		if (dlg != null) {
			dlg.refreshControls();
		}
	}
	
    /**
     * Returns false in two cases: a webinar participant who is neither host nor co-host and whose
     * audio type is 2, or a breakout-room moderator with audio type 2. Everyone else gets true,
     * including the case where the user or context is missing. For example, a co-host on audio
     * type 2 in a webinar gets true.
     */
    public static boolean canControlMeeting() {
        ConfMgr confMgr = ConfMgr.getInstance();
        CmmUser user = confMgr.getMyself();
        CmmConfContext confContext = confMgr.getConfContext();
        
        if (user != null && confContext != null) {
            boolean isHost = user.isHost();
            boolean isCoHost = user.isCoHost();
            CmmAudioStatus audioStatus = user.getAudioStatusObj();
            // audio type 2: joined by phone
            if (!isHost && !isCoHost && audioStatus != null 
            		&& audioStatus.getAudiotype() == 2L
            		&& confContext.isWebinar()) {
                return false;			    	
            }
            
            // This check applies to breakout moderators whatever their host role or meeting type,
            // so a host who is also a breakout moderator on audio type 2 gets false.
            if (user.isBOModerator() 
		    		&& audioStatus != null
		    		&& audioStatus.getAudiotype() == 2L) {
		    	return false;
		    }
        }
        return true;
    }

	/**
	 * Dispatches on the identity of the clicked view. Branches that return early keep the tip
	 * open: the toggles, pause/resume recording, control access and the host show-my-video
	 * checkbox. Every other handled branch falls through to dismiss at the end. An unrecognized
	 * view returns without dismissing.
	 */
	@Override
	public void onClick(View v) {
		if (v == btnStartRecord) {
			ConfLocalHelper.startCMR();
		} else if (v == stopRecordButton) {
			// Stopping goes through StopRecordDialog rather than acting directly. The tip is still
			// dismissed afterwards unless there is no activity.
			ZMActivity activity = (ZMActivity) getActivity();
			if (activity == null) {
				return;
			}
			StopRecordDialog dlg = new StopRecordDialog();
			dlg.show(activity.getSupportFragmentManager(), StopRecordDialog.class.getName());
		} else if (v == pauseRecordButton) {
			RecordMgr recMgr = ConfMgr.getInstance().getRecordMgr();
	        if (recMgr != null) {
				// The paused state decides the direction. Resume runs when paused, and pause runs
				// otherwise. In both directions the button image changes only when the
				// ConfLocalHelper call returns true. updateRecordControls resets the image from
				// RecordMgr on the next refresh.
				if (recMgr.isCMRPaused()) {				
					if (ConfLocalHelper.resumeRecord()) {
						pauseRecordButton.setImageResource(R.drawable.zm_btn_record_pause);
					}
	                pauseRecordButton.setContentDescription(getString(R.string.zm_record_btn_pause));
	            } else {
	            	ZMActivity activity = (ZMActivity) getActivity();
	    			if (activity == null) {
	    				return;
	    			}
	    			
	    			if (ConfLocalHelper.pauseRecord()) {
	                    pauseRecordButton.setImageResource(R.drawable.zm_btn_record_resume);
	                    pauseRecordButton.setContentDescription(getString(R.string.zm_record_btn_resume));
	            	}
	            }
	        }
	        return;
		} else if (v == disconnectAudioButton) {
			ConfLocalHelper.disconnectAudio();
		} else if (v == lockMeetingPanel) {
			// Command 58 is sent when turning the option on and 59 when turning it off. The
			// checkbox mirrors the new value at once without waiting for the result.
			// refreshControls later re-reads isConfLocked.
			boolean nChecked = !lockMeetingCheck.isChecked();
			ConfMgr.getInstance().handleConfCmd(nChecked ? 58 : 59);
			
			lockMeetingCheck.setChecked(nChecked);
			return;
		} else if (v == lockSharePanel) {
			boolean nChecked = !lockShareCheck.isChecked();
			ConfMgr.getInstance().handleConfCmd(nChecked ? 82 : 83);
			lockShareCheck.setChecked(nChecked);
			return;
		} else if (v == muteOnEntryOption) {
			// The checkbox flips even when no audio manager exists, in which case the setting is
			// not sent. refreshControls would then restore it from isMuteOnEntryOn.
			boolean nChecked = !muteOnEntryCheck.isChecked();
			muteOnEntryCheck.setChecked(nChecked);

			AudioSessionMgr audioMgr = ConfMgr.getInstance().getAudioObj();
			if (audioMgr != null) {
				audioMgr.setMuteOnEntry(nChecked);
			}
			return;
		} else if (v == allowRenamePanel) {
			// Command 91 turns renaming on and 94 turns it off. The checkbox is updated before the
			// command is sent.
			boolean nChecked = !allowRenameCheck.isChecked();
			allowRenameCheck.setChecked(nChecked);
			ConfMgr.getInstance().handleConfCmd(nChecked ? 91 : 94);
			return;
		} else if (v == enterExitChimeOption) {
			boolean nChecked = !enterExitChimeCheck.isChecked();
			enterExitChimeCheck.setChecked(nChecked);
			ConfMgr.getInstance().setPlayChimeOnOff(nChecked);
			return;
		} else if (v == raiseHandChimeOption) {
			boolean nChecked = !raiseHandChimeCheck.isChecked();
			// Unlike the other toggles, this checkbox changes only when handleConfCmd returns
			// true, so a refused command leaves the old state showing.
			if (ConfMgr.getInstance().handleConfCmd(nChecked ? 92 : 93)) {
				raiseHandChimeCheck.setChecked(nChecked);
			}
			return;
		} else if (v == panelistVideoOption) {
			// Command 113 is sent when checked and 114 when unchecked. The checkbox shows the
			// inverse of isStartVideoDisabled in refreshControls.
			boolean nChecked = !panelistVideoCheck.isChecked();
			panelistVideoCheck.setChecked(nChecked);
			ConfMgr.getInstance().handleConfCmd(nChecked ? 113 : 114);
			return;
		} else if (v == putOnHoldOption) {
			boolean nChecked = !putOnHoldCheck.isChecked();
			putOnHoldCheck.setChecked(nChecked);
			ConfMgr.getInstance().setPutOnHoldOnEntry(nChecked);
			return;
		} else if (v == attendeeRaiseHandOption) {
			// Command 128 is sent when checked and 129 when unchecked. refreshControls reads this
			// back from isAllowRaiseHand.
			boolean nChecked = !attendeeRaiseHandCheck.isChecked();
			attendeeRaiseHandCheck.setChecked(nChecked);
			ConfMgr.getInstance().handleConfCmd(nChecked ? 128 : 129);
			return;
		} else if (v == disableAttendeeAnnotationCheck) {
			boolean nChecked = !disableAttendeeAnnotationCheck.isChecked();
			disableAttendeeAnnotationCheck.setChecked(nChecked);
			setAttendeeAnnotationDisabled(nChecked);
			return;
		} else if (v == showAnnotatorNameCheck) {
			boolean nChecked = !showAnnotatorNameCheck.isChecked();
			showAnnotatorNameCheck.setChecked(nChecked);
			setShowAnnotatorName(nChecked);
			return;
		} else if (v == handActionText) {
			toggleRaiseHand();
		} else if (v == enableAnnotationButton) {
			setAttendeeAnnotationDisabled(false);
		} else if (v == disableAnnotationButton) {
			setAttendeeAnnotationDisabled(true);
		} else if (v == showAnnotatorButton) {
			setShowAnnotatorName(true);
		} else if (v == hideAnnotatorButton) {
			setShowAnnotatorName(false);
		} else if (v == loginAsHostButton) {
			// If a host has already joined, the controls are refreshed instead, which hides
			// nonHostActionPanel. The tip is then dismissed either way.
			CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
			if (status != null && status.hasHostinMeeting()) {
				refreshControls();
			} else {
				FragmentActivity activity = (ZMActivity) getActivity();
				if (activity != null) {
					int flag =  HostLoginDialog.DEFAULT_FLAG;
		    		// The login dialog opens only while the conference is connected and has a
		    		// context. Otherwise the tap just dismisses the tip.
		    		if (ConfMgr.getInstance().isConfConnected() && ConfMgr.getInstance().getConfContext() != null) {
			            HostLoginDialog hostLoginDlg = new HostLoginDialog();
			            hostLoginDlg.setArguments(new Bundle());
			            hostLoginDlg.show(activity.getSupportFragmentManager(), HostLoginDialog.class.getName());
		    		}
				}
			}
		} else if (v == claimHostByHostkeyButton) {
			// Same host-present check as the login button. Otherwise control passes to the
			// ConfActivity, which the cast requires the host activity to be.
			CmmConfStatus status = ConfMgr.getInstance().getConfStatusObj();
			if (status != null && status.hasHostinMeeting()) {
				refreshControls();
			} else {
				ConfActivity activity = (ConfActivity) getActivity();
				if (activity != null) {
					activity.F0();
				}
			}
		} else if (v == claimHostButton) {
            // Sends user command 30 with the local user's node id. The tip is then dismissed.
            CmmUser user = ConfMgr.getInstance().getMyself();
            if (user != null) {
	            ConfMgr.getInstance().handleUserCmd(30,
	                    user.getNodeId());
            }
		} else if (v == clearFeedbackText) {
			// Clears the user's feedback by setting it to 0, the same value Z sends.
			CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
			if (feedbackMgr != null) {
				feedbackMgr.changeMyFeedback(0);
			}
		} else if (v == controlAccessPanel) {
			// Opens ChatPrivilegeDialog with MODE 1 for a webinar and 0 otherwise, plus the
			// current attendee chat privilege. The dialog reads both keys to build and preselect
			// its list. The tip stays open underneath, and dismissIfShown closes the dialog along
			// with it.
			FragmentManager fm = getActivity().getSupportFragmentManager();
			if (fm == null) {
				return;
			}
			
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if(confContext == null){
            	return;
            }
            
			int mode = confContext.isWebinar() ? 1 : 0;
            CmmConfStatus confStatus = ConfMgr.getInstance()
                    .getConfStatusObj();
            if (confStatus == null) {
            	return;
            }
            
            int currentPrivilege = confStatus.getAttendeeChatPriviledge();
            ChatPrivilegeDialog dialog = new ChatPrivilegeDialog();
            Bundle args = new Bundle();
            args.putInt("MODE", mode);
            args.putInt("CURRENT_PRIVILEDGE",
                    currentPrivilege);
            dialog.setArguments(args);
            dialog.show(fm, ChatPrivilegeDialog.class.getName());
            return;
		} else if (v == showMyVideoOption) {
			setShowMyVideo(true);
			return;
		} else if (v == hideMyVideoText) {
			setShowMyVideo(false);
		} else {
			return;
		}
		
		dismiss();
	}

	/**
	 * Flips the gallery-view "show my video" flag on every call, whatever the argument. The
	 * argument only chooses which widget shows the result: true updates the host checkbox, false
	 * updates the participant text. The text names the next action, so when the flag is now true
	 * it reads "hide".
	 */
	public final void setShowMyVideo(boolean needCheckBox) {
		ConfDataHelper dataHelper = ConfMgr.getInstance().getConfDataHelper();
		dataHelper.setmIsShowMyVideoInGalleryView(!dataHelper.ismIsShowMyVideoInGalleryView());
		boolean showMyVideo = dataHelper.ismIsShowMyVideoInGalleryView();
		if (needCheckBox) {
			showMyVideoCheck.setChecked(showMyVideo);
		} else {
			hideMyVideoText.setText(showMyVideo ? R.string.zm_lbl_meeting_hide_my_video_33098 : R.string.zm_lbl_meeting_show_my_video_33098);
		}
		
    	ConfActivity confActivity = (ConfActivity) getActivity();
    	if (confActivity == null) {
    		return;
    	}
    	
    	// Without a ConfActivity or its panel listener, the flag is still flipped but nothing is
    	// told about it.
    	ConfPanelController.PanelListener listener = confActivity.L0();
    	if (listener == null) {
    		return;
    	}
    	
        // Sends one ConfUserInfoEvent built with (0L, 0) and the inverse of the new flag. For
        // example, if the flag has just turned false, updateMyVideo receives true.
        ArrayList<ConfUserInfoEvent> userInfoEvents = new ArrayList<>();
        ConfUserInfoEvent event = new ConfUserInfoEvent(0L, 0);
        userInfoEvents.add(event);
        listener.updateMyVideo(!showMyVideo,
                userInfoEvents);
	}

	/**
	 * Order matters here. All views are bound before refreshControls runs, because it touches
	 * nearly every field. The view is measured after that refresh so visibility changes count
	 * toward its size. Click listeners are attached last, and the final hide block overrides part
	 * of what the refresh set.
	 */
	@Override
	public ZMTip onCreateTip(Context context, LayoutInflater inflater,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.zm_more_tip, null);
		btnStartRecord = view.findViewById(R.id.btnStartRecord);

        recordStatusLayout = view.findViewById(R.id.llRecordStatus);
        recordingIcon = (ImageView) view.findViewById(R.id.imgRecording);
        startingRecordProgress = (ProgressBar) view.findViewById(R.id.progressStartingRecord);
        recordStatusText = (TextView) view.findViewById(R.id.txtRecordStatus);
        pauseRecordButton = (ImageView) view.findViewById(R.id.btn_pause_record);
        stopRecordButton = (ImageView) view.findViewById(R.id.btn_stop_record);
        
        loginAsHostButton = view.findViewById(R.id.btnLoginAsHost);
        claimHostByHostkeyButton = view.findViewById(R.id.btnClaimHostByHostkey);
        nonHostActionPanel = view.findViewById(R.id.panelNonHostAction);
        handActionText = (TextView) view.findViewById(R.id.txtHandAction);
        enableAnnotationButton = view.findViewById(R.id.btnEnableAnnotation);
        disableAnnotationButton = view.findViewById(R.id.btnDisableAnnotation);
        showAnnotatorButton = view.findViewById(R.id.btnShowAnnotator);
        hideAnnotatorButton = view.findViewById(R.id.btnHideAnnotator);
        

        handActionPanel = view.findViewById(R.id.panelHandAction);

        disconnectAudioButton = view.findViewById(R.id.btnDisconnectAudio);
        disconnectAudioPanel = view.findViewById(R.id.panelDisconnectAudio);

        recordPanel = view.findViewById(R.id.panelRecord);
        optionsPanel = view.findViewById(R.id.panelOptions);
        
        lockMeetingCheck = (CheckedTextView) view.findViewById(R.id.chkLockMeeting);
        lockMeetingPanel = view.findViewById(R.id.panelOptionLockMeeting);
        lockMeetingOption = view.findViewById(R.id.optionLockMeeting);

        lockShareCheck = (CheckedTextView) view.findViewById(R.id.chkLockShare);
        lockSharePanel = view.findViewById(R.id.panelOptionLockShare);
        lockShareOption = view.findViewById(R.id.optionLockShare);

        muteOnEntryCheck = (CheckedTextView) view.findViewById(R.id.chkMuteOnEntry);
        muteOnEntryOption = view.findViewById(R.id.optionMuteOnEntry);
        allowRenameCheck = (CheckedTextView) view.findViewById(R.id.chkAllowRename);
        allowRenameOption = view.findViewById(R.id.optionAllowRename);
        allowRenamePanel = view.findViewById(R.id.panelOptionAllowRename);
        
        raiseHandChimePanel = view.findViewById(R.id.panelPlayMessageRaiseHandChime);
        raiseHandChimeCheck = (CheckedTextView) view.findViewById(R.id.chkPlayMessageRaiseHandChime);
        raiseHandChimeOption = view.findViewById(R.id.optionPlayMessageRaiseHandChime);
        
        enterExitChimeCheck = (CheckedTextView) view.findViewById(R.id.chkPlayEnterExitChime);
        enterExitChimeOption = view.findViewById(R.id.optionPlayEnterExitChime);
        panelistVideoCheck = (CheckedTextView) view.findViewById(R.id.chkAllowPanelistVideo);
        panelistVideoOption = view.findViewById(R.id.optionAllowPanelistVideo);
        
        putOnHoldCheck = (CheckedTextView) view.findViewById(R.id.chkPutOnHoldOnEntry);
        putOnHoldOption = view.findViewById(R.id.optionPutOnHoldOnEntry);
        
        attendeeRaiseHandCheck = (CheckedTextView) view.findViewById(R.id.chkAllowAttendeeRaiseHand);
        attendeeRaiseHandOption = view.findViewById(R.id.optionAllowAttendeeRaiseHand);
        
        disableAttendeeAnnotationCheck = (CheckedTextView) view.findViewById(R.id.chkDisableAttendeeAnnotation);
        disableAttendeeAnnotationOption = view.findViewById(R.id.optionDisableAttendeeAnnotation);

        showAnnotatorNameCheck = (CheckedTextView) view.findViewById(R.id.chkShowAnnotatorName);
        showAnnotatorNameOption = view.findViewById(R.id.optionShowAnnotatorName);
        
        claimHostButton = view.findViewById(R.id.btnClaimHost);
        claimHostPanel = view.findViewById(R.id.panelClaimHost);
        feedbackPanel = view.findViewById(R.id.panelFeedback);
        feedbackView = (NonVerbalFeedbackActionView) view.findViewById(R.id.viewFeedback);
        clearFeedbackText = view.findViewById(R.id.txtClearFeedback);
        controlAccessPanel = view.findViewById(R.id.panelControlAccess);
        currentPrivilegeText = (TextView) view.findViewById(R.id.txtCurPrivildge);
        
        showMyVideoCheck = view.findViewById(R.id.chkShowMyVideo);
        showMyVideoOption = view.findViewById(R.id.optionShowMyVideo);
        
        hideMyVideoPanel = view.findViewById(R.id.panelHideMyVideoAction);
        hideMyVideoText = view.findViewById(R.id.txtHideMyVideoAction);
        
        // Local caption views, used only below. Their text depends on whether the conference is a
        // webinar.
        TextView txtAllowRename = (TextView) view.findViewById(R.id.txtAllowRename);
        TextView txtAllowRenameDesp = (TextView) view.findViewById(R.id.txtAllowRenameDesp);
        TextView txtPlayMessageRaiseHandChimeDesc = (TextView) view.findViewById(R.id.txtPlayMessageRaiseHandChimeDesc);
        TextView txtLockMeeting = (TextView) view.findViewById(R.id.txtLockMeeting);
        TextView txtLockMeetingDesc = (TextView) view.findViewById(R.id.txtLockMeetingDesc);
        TextView txtControlAccess = (TextView) view.findViewById(R.id.txtControlAccess);
        // With no context, the layout's default captions stay. refreshControls will dismiss the
        // tip in that case anyway.
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext != null) {
            if (confContext.isWebinar()) {
                txtLockMeeting.setText(getString(R.string.zm_mi_lock_webinar_18265));
                txtLockMeetingDesc.setText(getString(R.string.zm_lbl_lock_webinar_desc_68099));
                txtControlAccess.setText(getString(R.string.zm_mi_allow_attendees_chat_11380));
                txtPlayMessageRaiseHandChimeDesc.setText(getString(R.string.zm_lbl_play_message_raise_hand_chime_webinar_82087));
                txtAllowRename.setText(getString(R.string.zm_mi_allow_rename_webinar_68099));
                txtAllowRenameDesp.setText(getString(R.string.zm_lbl_allow_panelists_rename_68099));
            } else {
                txtLockMeeting.setText(getString(R.string.zm_mi_lock_meeting));
                txtLockMeetingDesc.setText(getString(R.string.zm_lbl_lock_meeting_desc_68099));
                txtControlAccess.setText(getString(R.string.zm_mi_allow_participants_chat_65892));
                txtPlayMessageRaiseHandChimeDesc.setText(getString(R.string.zm_lbl_play_message_raise_hand_chime_82087));
                txtAllowRename.setText(getString(R.string.zm_mi_allow_rename_68099));
                txtAllowRenameDesp.setText(getString(R.string.zm_lbl_allow_participants_rename_68099));
            }
        }

        refreshControls();

        // The content is measured against the full display, then capped at seven eighths of its
        // width. For example, on a 1080 px wide display maxWidth is 945, so a measured width of
        // 1000 is forced to 945 with wrapped height.
        int width = UIUtil.getDisplayWidth(context);
        int height = UIUtil.getDisplayHeight(context);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec
                .makeMeasureSpec(height, View.MeasureSpec.AT_MOST);
        view.measure(widthSpec, heightSpec);
        int w = view.getMeasuredWidth();
        int maxWidth = width * 7 / 8;
        if (w > maxWidth) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    maxWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp);
        }

		// The arguments come from show(), which always puts anchorId. A tip created elsewhere
		// without arguments would fail on getInt.
		Bundle args = getArguments();
		ZMTip tip = new ZMTip(context);
		tip.addView(view);

		int anchorId = args.getInt("anchorId", 0);
		if (anchorId > 0) {
            View anchorView = (View) getActivity()
                    .findViewById(anchorId);
            if (anchorView != null) {
                // Arrow position 3 is the default and 1 is used in large mode. The anchor and
                // arrow are applied only when the tip is not already attached to this view.
                int arrowPostion = 3;
                if (UIMgr.isLargeMode(getActivity())) {
                    arrowPostion = 1;
                }
                // attach the tip to the anchor with the arrow position
                if (tip.a != anchorView) {
                    tip.a = anchorView;
                    tip.u = arrowPostion;
                    tip.f();
                }
			}
		}

		btnStartRecord.setOnClickListener(this);
        pauseRecordButton.setOnClickListener(this);
        stopRecordButton.setOnClickListener(this);
        loginAsHostButton.setOnClickListener(this);
        claimHostByHostkeyButton.setOnClickListener(this);
        handActionText.setOnClickListener(this);
        enableAnnotationButton.setOnClickListener(this);
        disableAnnotationButton.setOnClickListener(this);
        showAnnotatorButton.setOnClickListener(this);
        hideAnnotatorButton.setOnClickListener(this);

        disconnectAudioButton.setOnClickListener(this);

        lockMeetingPanel.setOnClickListener(this);
        lockSharePanel.setOnClickListener(this);
        muteOnEntryOption.setOnClickListener(this);
        allowRenamePanel.setOnClickListener(this);
        enterExitChimeOption.setOnClickListener(this);
        raiseHandChimeOption.setOnClickListener(this);
        panelistVideoOption.setOnClickListener(this);
        putOnHoldOption.setOnClickListener(this);
        attendeeRaiseHandOption.setOnClickListener(this);
        disableAttendeeAnnotationCheck.setOnClickListener(this);
        showAnnotatorNameCheck.setOnClickListener(this);
        
        claimHostButton.setOnClickListener(this);
        
        // The feedback view reports to this fragment through M and Z rather than through onClick.
        feedbackView.setLinstener(this);
        
        clearFeedbackText.setOnClickListener(this);
        
        controlAccessPanel.setOnClickListener(this);
        hideMyVideoText.setOnClickListener(this);
        showMyVideoOption.setOnClickListener(this);
        
        // These run after refreshControls, so on first build the annotation buttons and rows start
        // hidden whatever the share state is. Any later refreshControls call, for example from
        // onResume or refreshIfShown, can show them again.
        enableAnnotationButton.setVisibility(View.GONE);
        disableAnnotationButton.setVisibility(View.GONE);
        showAnnotatorButton.setVisibility(View.GONE);
        hideAnnotatorButton.setVisibility(View.GONE);

        disableAttendeeAnnotationOption.setVisibility(View.GONE);
        showAnnotatorNameOption.setVisibility(View.GONE);

		return tip;
	}

	/**
	 * Returns true for share status 1 or 2, and false for any other status or when there is no
	 * share manager.
	 */
	public final boolean isSharing() {
        ShareSessionMgr shareObj = ConfMgr.getInstance().getShareObj();
        if (shareObj != null) {
            int status = shareObj.getShareStatus();
            if (status == 2
                    || status == 1) {
                return true;
            }
        }
        return false;
    }

	/**
	 * Re-syncs every row with conference state. It dismisses the tip and stops as soon as any of
	 * these is missing: a connection, the local user, their audio status, the context, the status,
	 * or the audio manager. It then runs either the host/co-host/breakout-moderator branch or the
	 * participant branch, then the claim-host panel, and finally asks the tip layer to lay out
	 * again so the popup resizes.
	 */
	public final void refreshControls() {
        if(ConfMgr.getInstance().isConfConnected() == false){
            dismiss();
            return;
        }

        CmmUser myself = ConfMgr.getInstance().getMyself();
        if (myself == null) {
            dismiss();
            return;
        }
        
        CmmAudioStatus audioStatus = myself.getAudioStatusObj();
        if (audioStatus == null) {
            dismiss();
            return;
        }

        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            dismiss();
            return;
        }

        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            dismiss();
            return;
        }

        AudioSessionMgr audioMgr = ConfMgr.getInstance().getAudioObj();
        if (audioMgr == null) {
            dismiss();
            return;
        }
        
        // Read once here and used only by the claim-host block at the end.
        boolean isOriginalHost = confContext.getOrginalHost();
        
        BOMgr boMgr = ConfMgr.getInstance().getBOMgr();

        // Audio type 2 always hides the disconnect panel. Other audio types show it unless the
        // activity reports that disconnect is disabled.
        if (2L ==  audioStatus.getAudiotype()) {
            disconnectAudioPanel.setVisibility(View.GONE);
        } else {
        	ConfActivity confActivity = (ConfActivity) getActivity();
			boolean shouldDisableDisconnectAudio = 
					confActivity != null && confActivity.I.isDisconnectAudioDisabled();
            disconnectAudioPanel.setVisibility(shouldDisableDisconnectAudio ? View.GONE : View.VISIBLE);
        }

        // Breakout moderators who are not host or co-host do not get control access, even though
        // they enter the privileged branch below.
        controlAccessPanel.setVisibility(
        		myself.isHost() || myself.isCoHost() ? View.VISIBLE : View.GONE);
        
        updateChatPrivilegeText();
		
        ConfActivity confActivity = (ConfActivity) getActivity();
		ConfPanelController.PanelListener panelListener =
				confActivity == null ? null : confActivity.O;

        // The privileged branch covers host, co-host and breakout moderator. It ends by hiding the
        // participant-only panels.
        if (myself.isHost() || myself.isCoHost() || myself.isBOModerator()) {
        	RecordMgr recMgr = ConfMgr.getInstance().getRecordMgr();
	        // Recording is offered only to non-moderators and only when RecordMgr allows starting
	        // it. Otherwise the whole record panel is hidden.
	        if (!myself.isBOModerator() 
	        		&& recMgr != null 
	        		&& recMgr.canStartCMR()) {
	        	
	        	boolean recording = recMgr.isRecordingInProgress();
	            btnStartRecord.setVisibility(recording? View.GONE : View.VISIBLE);
	            recordStatusLayout.setVisibility(recording? View.VISIBLE : View.GONE);
	            
	            boolean inRecord = recMgr.isRecordingInProgress();
				updateRecordControls(inRecord, confActivity != null && confActivity.W0());
	        } else {
	        	recordPanel.setVisibility(View.GONE);
	        }

            if (confContext.isAllowParticipantRenameEnabled()) {
                allowRenameCheck.setChecked(ConfLocalHelper.isAllowParticipantRename());
            } else {
            	allowRenameOption.setVisibility(View.GONE);
            }
            
            // Privileged users get the checkbox form of show-my-video. It appears only when a
            // panel listener exists and supports it.
            hideMyVideoPanel.setVisibility(View.GONE);
            showMyVideoOption.setVisibility(
            		panelListener != null && panelListener.supportsShowMyVideo() ? View.VISIBLE : View.GONE);
            showMyVideoCheck.setChecked(
            		ConfMgr.getInstance().getConfDataHelper().ismIsShowMyVideoInGalleryView());
            
            // The chime row needs the message-and-feedback notify feature and a user who is not a
            // breakout moderator. Its check mirrors the current status setting.
            if (confContext.isMessageAndFeedbackNotifyEnabled() && !myself.isBOModerator()) {
            	raiseHandChimePanel.setVisibility(View.VISIBLE);
            	raiseHandChimeCheck.setChecked(confStatus.isAllowMessageAndFeedbackNotify());
            } else {
            	raiseHandChimePanel.setVisibility(View.GONE);
            }

            // A breakout moderator loses the lock, mute-on-entry, chime and hold rows. Everyone
            // else has them shown and their checks re-read.
            if (myself.isBOModerator()) {
            	lockMeetingOption.setVisibility(View.GONE);
            	lockShareOption.setVisibility(View.GONE);
            	muteOnEntryOption.setVisibility(View.GONE);
            	enterExitChimeOption.setVisibility(View.GONE);
            	putOnHoldOption.setVisibility(View.GONE);
            } else {
            	lockMeetingOption.setVisibility(View.VISIBLE);
            	lockShareOption.setVisibility(View.VISIBLE);
            	muteOnEntryOption.setVisibility(View.VISIBLE);
            	enterExitChimeOption.setVisibility(View.VISIBLE);
            	putOnHoldOption.setVisibility(View.VISIBLE);
                lockMeetingCheck.setChecked(confStatus.isConfLocked());
                lockShareCheck.setChecked(ConfMgr.getInstance().isShareLocked());
                muteOnEntryCheck.setChecked(audioMgr.isMuteOnEntryOn());
                enterExitChimeCheck.setChecked(ConfMgr.getInstance().isPlayChimeOn());
                // Put-on-hold needs both silent mode and the waiting-list-on-entry feature.
                // Without both, the row is hidden even though it was just shown above.
                if (confContext.isMeetingSupportSilentMode() && confContext.supportPutUserinWaitingListUponEntryFeature())
                	putOnHoldCheck.setChecked(ConfMgr.getInstance().isPutOnHoldOnEntryOn());
                else
                	putOnHoldOption.setVisibility(View.GONE);
            }

			handActionPanel.setVisibility(View.GONE);
			
			// Webinar-only rows. The panelist-video check is the inverse of isStartVideoDisabled.
			if (confContext.isWebinar()) {
				panelistVideoCheck.setChecked(!confStatus.isStartVideoDisabled());
				attendeeRaiseHandCheck.setChecked(confStatus.isAllowRaiseHand());
			} else {
				panelistVideoOption.setVisibility(View.GONE);
				attendeeRaiseHandOption.setVisibility(View.GONE);
			}

			// Overrides the VISIBLE set above for non-moderators, hiding lock share when screen
			// share is disabled.
			if (!myself.isBOModerator()) {
				if (confContext.isScreenShareDisabled()) {
					lockShareOption.setVisibility(View.GONE);
				} else {
					lockShareOption.setVisibility(View.VISIBLE);
				}
			}
			
			ShareSessionMgr mgr = ConfMgr.getInstance().getShareObj();
			// Annotation options need an active share whose sender supports annotation; both rows
			// are hidden otherwise.
			if (mgr != null && isSharing() && mgr.senderSupportAnnotation(0L)) {
				boolean disableAttendeeAnnotation = mgr.isAttendeeAnnotationDisabledForMySharedContent();				
				disableAttendeeAnnotationOption.setVisibility(View.VISIBLE);
				disableAttendeeAnnotationCheck.setChecked(disableAttendeeAnnotation);
					
				boolean showAnnotatorName = mgr.isShowAnnotatorName();
				showAnnotatorNameOption.setVisibility(View.VISIBLE);
				showAnnotatorNameCheck.setChecked(showAnnotatorName);
			} else {
				disableAttendeeAnnotationOption.setVisibility(View.GONE);				
				showAnnotatorNameOption.setVisibility(View.GONE);
			}
			
			nonHostActionPanel.setVisibility(View.GONE);
			feedbackPanel.setVisibility(View.GONE);
			clearFeedbackText.setVisibility(View.GONE);
        } else {
        	// Participant branch. Host rows are hidden, and the hand, video, host-claim,
        	// annotation and feedback controls are set up instead.
        	allowRenameOption.setVisibility(View.GONE);
        	recordPanel.setVisibility(View.GONE);
        	optionsPanel.setVisibility(View.GONE);

        	// View-only meetings hide the video and hand actions entirely.
        	if (ConfMgr.getInstance().isViewOnlyMeeting()) {
        		hideMyVideoPanel.setVisibility(View.GONE);
            	showMyVideoOption.setVisibility(View.GONE);
        		handActionPanel.setVisibility(View.GONE);
        	} else {
        		hideMyVideoPanel.setVisibility(
        				panelListener != null && panelListener.supportsShowMyVideo() ? View.VISIBLE : View.GONE);
        		showMyVideoOption.setVisibility(View.GONE);
        		hideMyVideoText.setText(
        				ConfMgr.getInstance().getConfDataHelper()
        					.ismIsShowMyVideoInGalleryView() ? 
        						R.string.zm_lbl_meeting_hide_my_video_33098 
        						: R.string.zm_lbl_meeting_show_my_video_33098);
        		
        		// Raise hand appears as its own text only when feedback is disabled. With feedback
        		// enabled, the feedback view's raise-hand entry reaches toggleRaiseHand through M.
        		if (!confContext.isFeedbackEnable()) {
	                handActionPanel.setVisibility(View.VISIBLE);

	                if (myself.getRaiseHandState()) {
	                    handActionText.setText(getString(R.string.zm_btn_lower_hand));
	                    handActionText.setContentDescription(getString(R.string.zm_description_msg_myself_lower_hand_17843));
	                } else {
	                    handActionText.setText(getString(R.string.zm_btn_raise_hand));
	                    handActionText.setContentDescription(getString(R.string.zm_description_msg_myself_raise_hand_17843));
	                }
        		} else {
	                handActionPanel.setVisibility(View.GONE);
        		}
        	}

			// Host-claim actions appear only when no host is present and the user is not in a
			// breakout meeting. In SDK mode, login-as-host is always hidden, and the key-based
			// claim stays only when the stored preference, false by default, enables it.
			if (!confStatus.hasHostinMeeting()
					&& (boMgr == null || !boMgr.isInBOMeeting())) {
				if (AppContextHolder.getInstance().sdkMode) {
	                loginAsHostButton.setVisibility(View.GONE);
	                
	                if (!PreferenceUtil.readBooleanValue("sdk_enable_claim_host_with_hostkey", false)) {
						claimHostByHostkeyButton.setVisibility(View.GONE);
						nonHostActionPanel.setVisibility(View.GONE);
					} else {
						nonHostActionPanel.setVisibility(View.VISIBLE);
					}
	            } else {
					nonHostActionPanel.setVisibility(View.VISIBLE);
				}
			} else {
				nonHostActionPanel.setVisibility(View.GONE);
			}

            ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
			// One button of each pair is shown, namely the one that changes the current state. For
			// example, with attendee annotation disabled, "enable" is visible and "disable"
			// hidden. With annotator names shown, "hide annotator" is visible.
			if (shareSessionMgr != null && isSharing() && shareSessionMgr.senderSupportAnnotation(0L)) {
	            boolean disableAttendeeAnnotation = shareSessionMgr.isAttendeeAnnotationDisabledForMySharedContent();				
	            enableAnnotationButton.setVisibility(disableAttendeeAnnotation ? View.VISIBLE : View.GONE);
	            disableAnnotationButton.setVisibility(disableAttendeeAnnotation ? View.GONE : View.VISIBLE);

				boolean showAnnotatorName = shareSessionMgr.isShowAnnotatorName();
				showAnnotatorButton.setVisibility(showAnnotatorName ? View.GONE : View.VISIBLE);
				hideAnnotatorButton.setVisibility(showAnnotatorName ? View.VISIBLE : View.GONE);
			} else {
				// No share of this user's: none of its annotation buttons.
				enableAnnotationButton.setVisibility(View.GONE);
				disableAnnotationButton.setVisibility(View.GONE);
				showAnnotatorButton.setVisibility(View.GONE);
				hideAnnotatorButton.setVisibility(View.GONE);
			}
			
            // The clear action appears only when the user has a feedback other than 0.
            if (confContext.isFeedbackEnable()) {
            	feedbackPanel.setVisibility(View.VISIBLE);
            	feedbackView.setFeedbackFocus(myself.getFeedback());
            	if (myself.getFeedback() == 0) {
            		clearFeedbackText.setVisibility(View.GONE);
            	} else {
            		clearFeedbackText.setVisibility(View.VISIBLE);
            	}
        	} else {
        		feedbackPanel.setVisibility(View.GONE);
        		clearFeedbackText.setVisibility(View.GONE);
        	}
        }
        
        // Only the original host can see claim host. Outside a breakout meeting it shows when they
        // are not currently host. Inside one it shows when they are not the breakout controller,
        // because && binds tighter than || in this expression.
        if (isOriginalHost) {
        	boolean isInBoMeeting = 
        			boMgr != null && boMgr.isInBOMeeting();
        	boolean needClaimHost = 
        			!isInBoMeeting && !myself.isHost() 
        			|| isInBoMeeting && !boMgr.isBOController();
        			
        	claimHostPanel.setVisibility(needClaimHost ? View.VISIBLE : View.GONE);
        } else {
        	claimHostPanel.setVisibility(View.GONE);
        }
        
        // The tip layer is asked to lay out again so the popup resizes after rows appear or
        // disappear. It is skipped when the tip has no parent yet.
        ZMTip tip = getTip();
        if (tip != null) {
			ZMTipLayer tipLayer = (ZMTipLayer) tip.getParent();
			if (tipLayer == null) 
				return;
			tipLayer.requestLayout();
        }
    }

	/**
	 * Fills the recording status row. A view-only attendee who cannot speak never sees it. When
	 * isPaused is true the row is hidden even though recording is in progress. While connecting,
	 * the buttons are made INVISIBLE rather than GONE, so they keep their space while the progress
	 * bar shows.
	 */
	public final void updateRecordControls(boolean inRecord, boolean isPaused) {
        RecordMgr recMgr = ConfMgr.getInstance().getRecordMgr();
        if (recMgr == null) {
            return;
        }
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
            return;
        }
        
        // view-only attendees get no record status
    	if (ConfLocalHelper.isViewOnlyButNotSpeakAttendee()) {
			recordStatusLayout.setVisibility(View.GONE);
        	return;
        }
        
        if (inRecord) {
            recordStatusLayout.setVisibility((isPaused? View.GONE : View.VISIBLE));
            if (confStatus.isCMRInConnecting()) {
                recordingIcon.setVisibility(View.GONE);
                pauseRecordButton.setVisibility(View.INVISIBLE);
                stopRecordButton.setVisibility(View.INVISIBLE);
                startingRecordProgress.setVisibility(View.VISIBLE);
                recordStatusText.setText(R.string.zm_record_status_preparing);

            } else {
                if (recMgr.isCMRPaused()) {
                    recordingIcon.setVisibility(View.GONE);
                    recordStatusText.setText(R.string.zm_record_status_paused);
                } else {
                    recordingIcon.setVisibility(View.VISIBLE);
                    recordStatusText.setText(R.string.zm_record_status_recording);
                }
                // When auto recording forbids a manual stop and recording is running, pause and
                // stop are hidden. Once paused, both show again so the user can resume.
                CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                // pause and stop are hidden while auto recording forbids a manual stop
                if (confContext != null && confContext.isAutoCMRForbidManualStop() && !recMgr.isCMRPaused()) {
                    pauseRecordButton.setVisibility(View.INVISIBLE);
                    stopRecordButton.setVisibility(View.INVISIBLE);
                } else {
                    pauseRecordButton.setVisibility(View.VISIBLE);
                    stopRecordButton.setVisibility(View.VISIBLE);
                    // The image and description always name the next action. For example, when
                    // RecordMgr reports paused, the button shows resume.
                    pauseRecordButton.setImageResource(recMgr.isCMRPaused() ? R.drawable.zm_btn_record_resume : R.drawable.zm_btn_record_pause);
                    pauseRecordButton.setContentDescription(getString(recMgr.isCMRPaused() ? R.string.zm_record_btn_resume : R.string.zm_record_btn_pause));
                }
                startingRecordProgress.setVisibility(View.GONE);
            }
        } else {
            recordStatusLayout.setVisibility(View.GONE);
        }
    }

	/**
	 * Applies the setting both to the share manager and to ZoomShareData. When annotation is
	 * re-enabled while the annotation toolbar is showing, the toolbar goes back into annotation
	 * mode. Nothing happens without a share manager.
	 */
	public final void setAttendeeAnnotationDisabled(boolean disabled) {
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr != null) {
        	shareSessionMgr.DisableAttendeeAnnotationForMySharedContent(disabled);

			ZoomShareData.getInstance().setAttendeeAnnotateDisable(disabled);
			if (!disabled && ShareSessionController.getInstance().annotationShown) {
				AnnotationToolbar am = ShareSessionController.getInstance().annotationToolbar;
				if (am != null) {
					am.setAnnotationMode(true);
				}
			}
        }
    }
	
	@Override
	public void M(int feedback) {
		CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
        
		if (feedbackMgr == null) {
			return;
		}
		
        // feedback 1 is the raised hand
        if (feedback == 1) {
        	toggleRaiseHand();
        } else {
        	feedbackMgr.changeMyFeedback(feedback);
        }
        
        this.dismiss();
	}
	
	@Override
	public void Z() {
		CmmFeedbackMgr feedbackMgr = ConfMgr.getInstance().getFeedbackMgr();
        
		if (feedbackMgr == null) {
			return;
		}
		
        feedbackMgr.changeMyFeedback(0);
        
        this.dismiss();
	}

	@Override
	public void onPause() {
		super.onPause();
        ConfUI.getInstance().removeListener(confUiListener);
	}

	@Override
	public void onResume() {
		super.onResume();
        if (confUiListener == null) {
        	confUiListener = new ConfUI.SimpleConfUIListener() {

                @Override
                public boolean onUserEvent(final int nAction, final long lUserId, final int plistId) {
                    getNonNullEventTaskManagerOrThrowException().push(null,
                            new UpdateViewAction(MoreOptionsTip.this,
                                    "onUserEvent", nAction, lUserId, plistId), true);
                    return true;
                }

				@Override
				public boolean onConfStatusChanged2(int event, long data) {
					// Event 28 refreshes the privilege text and closes any open
					// ChatPrivilegeDialog so it cannot show a stale choice. Event 140 queues a
					// SettingUpdateTask under the key "sinkMeetingSettingUpdateUI". The method
					// returns false for every event.
					switch (event) {
					case 28:
						updateChatPrivilegeText();
						ChatPrivilegeDialog.dismissIfShown(getFragmentManager());
						break;
					case 140:
						getNonNullEventTaskManagerOrThrowException().push("sinkMeetingSettingUpdateUI",
								new SettingUpdateTask(MoreOptionsTip.this, "sinkMeetingSettingUpdateUI"), true);
						break;
					}
					return false;
				}
            };
        }
        ConfUI.getInstance().addListener(confUiListener);

        refreshControls();
	}

	/**
	 * Maps the attendee chat privilege to the label under control access, using the same values
	 * ChatPrivilegeDialog writes. In a webinar, chat turned off reads "no one", privilege 1 reads
	 * panelists and attendees, and anything else reads all panelists. In a meeting, 4, 3, 1 and 5
	 * each have a label, and any other value leaves the text unchanged. A missing context or
	 * status dismisses the tip.
	 */
	public final void updateChatPrivilegeText() {
        CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
        if (confContext == null) {
            dismiss();
            return;
        }
        
        CmmConfStatus confStatus = ConfMgr.getInstance().getConfStatusObj();
        if (confStatus == null) {
        	dismiss();
        	return;
        }
        
        int privilege = confStatus.getAttendeeChatPriviledge();
        if (confContext.isWebinar()) {
            if (!ConfMgr.getInstance().isAllowAttendeeChat()) {
                currentPrivilegeText.setText(R.string.zm_mi_no_one_11380);
            } else {
                int textId ;
                if (privilege == 1) {
                	textId = R.string.zm_mi_panelists_and_attendees_11380;
                } else {
                	textId = R.string.zm_webinar_txt_all_panelists;
                }
                currentPrivilegeText.setText(textId);
            }
        } else {
        	int textId;
            if (privilege == 4) {
            	textId = R.string.zm_mi_no_one_65892;
            } else if (privilege == 3) {
            	textId = R.string.zm_mi_host_only_11380;
            } else if (privilege == 1) {
            	textId = R.string.zm_webinar_txt_everyone;
            } else if (privilege == 5) {
            	textId = R.string.zm_mi_host_and_public_65892;
            } else {
            	return;
            }
            currentPrivilegeText.setText(textId);
        }
	}

	/**
	 * Sends the setting to the share manager only. Unlike setAttendeeAnnotationDisabled,
	 * ZoomShareData and the toolbar are left alone.
	 */
	public final void setShowAnnotatorName(boolean showAnnotatorName) {
        ShareSessionMgr shareSessionMgr = ConfMgr.getInstance().getShareObj();
        if (shareSessionMgr != null) {
            shareSessionMgr.EnableShowAnnotatorName(showAnnotatorName);        
        }
    }
	
	/**
	 * With the hand raised, user command 36 is sent with the user's node id, and the accessibility
	 * calls run only when that command returns true. With the hand lowered, ConfLocalHelper tries
	 * the raise first, and RaiseHandDialogHelper opens only when that call returns false.
	 */
	public final void toggleRaiseHand() {
        CmmUser user = ConfMgr.getInstance().getMyself();
        if (user == null) {
            return;
        }
        if (user.getRaiseHandState()) {
            if (ConfMgr.getInstance().handleUserCmd(36, user.getNodeId())) {
                if (AccessibilityUtil.e(getContext())) {
                    AccessibilityUtil.a(handActionText, R.string.zm_description_msg_myself_already_lower_hand_17843);
                }                
            }
        } else {
            ZMActivity activity = (ZMActivity) getActivity();
            if (activity == null) {
    			return;
    		}
        	
            if (!ConfLocalHelper.handleMySelfRaisHandAction(activity, handActionText)) {
            	RaiseHandDialogHelper.show(activity, user.getNodeId());
            }
        }
    }
	
	
	/**
	 * Single-choice dialog for the attendee chat privilege. The list order must match the
	 * index-to-privilege mapping in the click handler. Mode 0 builds the meeting list and any
	 * other mode builds the webinar list.
	 */
	public static class ChatPrivilegeDialog extends MessageDialog {
        /**
         * Meeting mode. The control access click passes 1 for webinars, and any non-zero mode gets
         * the webinar list.
         */
        public final static int defaultMode = 0; 

        public int mode;

        public int currentPrivilege;

        public ChoiceAdapter<ChoiceItem> chatOptionsAdapter;

        /**
         * Cancelable, so back or an outside tap closes it without changing anything.
         */
        public ChatPrivilegeDialog() {
            setCancelable(true);
        }

		@Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Context ctx = getActivity();
            Bundle args = getArguments();
            // Without arguments, both fields keep their Java default of 0. That gives the meeting
            // list with nothing preselected.
            if (args != null) {
                mode = args.getInt("MODE", defaultMode);
                currentPrivilege = args.getInt("CURRENT_PRIVILEDGE",
                        1);
            }
            ArrayList<ChoiceItem> options = new ArrayList<>();
            // The meeting list has "no one", "host only", "host and public", and then "everyone"
            // only when private chat is not off. Privilege 4, 3, 5 and 1 preselect rows 0 to 3.
            // Privilege 1 preselects nothing when the fourth row is absent.
            if (mode == defaultMode) {
                options.add(new ChoiceItem(0, ctx.getString(R.string.zm_mi_no_one_65892), null, false));
                options.add(new ChoiceItem(0, ctx.getString(R.string.zm_mi_host_only_11380), null, false));
                options.add(new ChoiceItem(0, ctx.getString(R.string.zm_mi_host_and_public_65892), null, false));
                CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
                if (confContext != null && !confContext.isPrivateChatOFF()) {
                    options.add(new ChoiceItem(0,
                            ctx.getString(R.string.zm_webinar_txt_everyone), null, false));
                }

                if (currentPrivilege == 4) {
                    options.get(0).selected = true;
                } else if (currentPrivilege == 3) {
                    options.get(1).selected = true;
                } else if (currentPrivilege == 5) {
                    options.get(2).selected = true;
                } else if (currentPrivilege == 1) {
                    if (confContext != null && !confContext.isPrivateChatOFF()) {
                        options.get(3).selected = true;
                    }
                }
            } else {
                options.add(new ChoiceItem(0, ctx.getString(R.string.zm_mi_no_one_11380), null, false));
                options.add(new ChoiceItem(0, ctx.getString(R.string.zm_webinar_txt_all_panelists), null, false));
                options.add(new ChoiceItem(0,
                        ctx.getString(R.string.zm_mi_panelists_and_attendees_11380), null, false));
                // Webinar preselection checks whether attendee chat is allowed at all before
                // reading the privilege. For example, chat allowed with privilege 2 selects "all
                // panelists", and any other privilege selects row 2.
                if (!ConfMgr.getInstance().isAllowAttendeeChat()) {
                    options.get(0).selected = true;
                } else if (currentPrivilege == 2) {
                    options.get(1).selected = true;
                } else {
                    options.get(2).selected = true;
                }
            }

            // The adapter is kept across dialog recreation. Its items are cleared before refilling
            // so options are not duplicated.
            if (chatOptionsAdapter == null) {
                chatOptionsAdapter = new ChoiceAdapter<ChoiceItem>(
                        getActivity(), R.drawable.zm_group_type_select, ctx
                                .getString(R.string.zm_accessibility_icon_item_selected_19247));
            } else {
                chatOptionsAdapter.items.clear();
            }

            chatOptionsAdapter.addAll(options);
			
            int titleId = R.string.zm_mi_allow_participants_chat_65892;
            CmmConfContext confContext = ConfMgr.getInstance().getConfContext();
            if(confContext != null && confContext.isWebinar()){
                titleId = R.string.zm_mi_allow_attendees_chat_11380;
            }

            AlertDialog2.Builder params = new AlertDialog2.Builder(ctx);
            params.setTitle2(titleId);
            params.setAdapter(chatOptionsAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    ConfMgr cm = ConfMgr.getInstance();
                    CmmConfStatus status = cm
                            .getConfStatusObj();
                    if (status == null) {
                        return;
                    }
                    // Meeting rows map by index to privileges: 0 to 4, 1 to 3, 2 to 5, and 3 to 1.
                    // Row 3 exists only when private chat is not off.
                    if (mode == defaultMode) {
                        if (which == 0) {
                            status
                                    .changeAttendeeChatPriviledge(4);
                        } else if (which == 1) {
                            status
                                    .changeAttendeeChatPriviledge(3);
                        } else if (which == 2) {
                            status
                                    .changeAttendeeChatPriviledge(5);
                        } else if (which == 3) {
                            status
                                    .changeAttendeeChatPriviledge(1);
                        }
                    } else {
                        // Webinar row 0 sends command 117 only while attendee chat is allowed, and
                        // leaves the privilege untouched. Rows 1 and 2 first send command 116 if
                        // chat is currently off, then set privilege 2 or 1.
                        if(which == 0){
                            if(cm.isAllowAttendeeChat()){
                                cm.handleConfCmd(117);
                            }
                            return;
                        }
                        if(which == 1){
                            if(!cm.isAllowAttendeeChat()){
                                cm.handleConfCmd(116);
                            }
                            status.changeAttendeeChatPriviledge(2);
                        }else{
                            if(!cm.isAllowAttendeeChat()){
                                cm.handleConfCmd(116);
                            }
                            status.changeAttendeeChatPriviledge(1);
                        }
                    }
                }
            });

            AlertDialog2 dlg = params.create();
            return dlg;
        }

		/**
		 * Lets the tip and its listener close this dialog by its class-name tag. It does nothing
		 * when the dialog is absent.
		 */
		public static void dismissIfShown(FragmentManager fragmentManager) {
			if (fragmentManager == null) {
				return;
			}
			
			ChatPrivilegeDialog dlg = (ChatPrivilegeDialog) fragmentManager
					.findFragmentByTag(ChatPrivilegeDialog.class.getName());
			if (dlg != null) {
				dlg.dismiss();
			}
		}
    }
}
