/*
 * Holds a copy of one scheduled meeting's settings and reacts to its start, invite and edit
 * buttons. fromMeetingInfo and toMeetingInfo convert between this object and MeetingInfo field by
 * field, turning the two timestamps from seconds into milliseconds and back. onClick reads the
 * fields to start or join the meeting, to build email, SMS and optional calendar-file invitations,
 * or to open EditMeetingFragment with arguments built from this object.
 */
package app.conf.more;

import app.cache.sparse.SparseData;
import app.chat.dialog.EditMeetingFragment;
import app.template.TextTemplate;
import app.net.AppRequestBuilder;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.collection.SparseArrayCompat;

import com.alririx.lawyerapp.R;
import com.belrozo.videobox.ConfActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.MeetingHelper;
import com.belrozo.videobox.ptapp.MeetingInfo;
import com.belrozo.videobox.ptapp.MonitorLogService;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.util.MeetingInvitationUtil;
import com.belrozo.videobox.util.ZmPtUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.TimeZone;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMSendMessageFragment;
import us.zoom.androidlib.util.AndroidAppUtil.EventRepeatType;

// スケジュール済みミーティングの情報を保持し、ボタン操作を処理するクラス
public class ScheduledMeeting implements Serializable, View.OnClickListener {

	public String topic; // MeetingInfo#getTopic()
	/**
	 * The conversions below multiply and divide by 1000, so sub-second parts are dropped on the
	 * way back.
	 */
	public long startTime; // MeetingInfo#getStartTime() のミリ秒値
	public MeetingInfo.MeetingType meetingType = MeetingInfo.MeetingType.SCHEDULE; // MeetingInfo#getType()
	public int duration; // MeetingInfo#getDuration()
	public long meetingNumber; // MeetingInfo#getMeetingNumber()
	public String password; // MeetingInfo#getPassword()
	public boolean startAsHost = true; // スタート処理において、ホストとしてスタートするか true..ホスト false..非ホスト（参加）
	public boolean showNotice = true;
	public String id; // MeetingInfo#getId()
	public int meetingStatus; // MeetingInfo#getMeetingStatus()
	public String inviteEmailContent; // MeetingInfo#getInviteEmailContent()
	public String inviteEmailContentWithTime; // MeetingInfo#getInviteEmailContentWithTime()
	public boolean canJoinBeforeHost; // MeetingInfo#getCanJoinBeforeHost()
	public int repeatType; // MeetingInfo#getRepeatType()
	public long repeatEndTime; // MeetingInfo#getRepeatEndTime() のミリ秒値
	public String joinMeetingUrl; // MeetingInfo#getJoinMeetingUrl()
	public String callinNumber; // MeetingInfo#getCallinNumber()
	public boolean pstnEnabled; // MeetingInfo#getPSTNEnabled()
	public String h323Gateway; // MeetingInfo#getH323Gateway()
	public String hostId; // MeetingInfo#getMeetingHostID()
	public String hostName; // MeetingInfo#getMeetingHostName()
	public int extendMeetingType; // MeetingInfo#getExtendMeetingType()
	public boolean hostVideoOff; // MeetingInfo#getHostVideoOff()
	public boolean attendeeVideoOff; // MeetingInfo#getAttendeeVideoOff()
	public boolean voipOff; // MeetingInfo#getVoipOff()
	public boolean telephonyOff; // MeetingInfo#getTelephonyOff()
	public String otherTeleConfInfo; // MeetingInfo#getOtherTeleConfInfo()
	public boolean selfTelephonyOn; // MeetingInfo#getIsSelfTelephonyOn()
	public boolean usePmiAsMeetingId; // MeetingInfo#getUsePmiAsMeetingID()
	public boolean isCnMeeting; // MeetingInfo#getIsCnMeeting()
	public long originalMeetingNumber; // MeetingInfo#getOriginalMeetingNumber()
	public String timeZoneId; // MeetingInfo#getTimeZoneId()
	public boolean onlySignJoin;
	public boolean onlySpecifiedDomainsJoin;
	public String specialDomains;
	public boolean enableMeetingToPublic;
	public boolean enableAutoRecordingCloud;
	public boolean enableAutoRecordingLocal;
	public boolean enableAudioWatermark;

	public String description;
	public boolean isZoomMeeting = true; // false for a calendar event that is no meeting of this SDK

	/**
	 * MeetingInfoからミーティング予定クラスを作成
	 * @param mi
	 * @return
	 */
	public static ScheduledMeeting fromMeetingInfo(MeetingInfo mi){
		// fromMeetingInfo leaves startAsHost, showNotice, description and isZoomMeeting at their
		// field defaults: true, true, null and true.
		ScheduledMeeting sc = new ScheduledMeeting();

		sc.topic	         	  = mi.getTopic();
		// Seconds become milliseconds through a long multiply: 1,700,000,000 s becomes
		// 1,700,000,000,000 ms, which would overflow an int.
		sc.startTime             = mi.getStartTime() * 1000L;
		sc.duration              = mi.getDuration();
		sc.meetingType           = mi.getType();
		sc.meetingNumber         = mi.getMeetingNumber();
		sc.password              = mi.getPassword();
		sc.id                    = mi.getId();
		sc.meetingStatus         = mi.getMeetingStatus();
		sc.inviteEmailContent    = mi.getInviteEmailContent();
		sc.inviteEmailContentWithTime = mi.getInviteEmailContentWithTime();
		sc.canJoinBeforeHost     = mi.getCanJoinBeforeHost();
		sc.repeatType            = mi.getRepeatType();
		sc.repeatEndTime         = mi.getRepeatEndTime() * 1000L;
		sc.joinMeetingUrl        = mi.getJoinMeetingUrl();
		sc.callinNumber          = mi.getCallinNumber();
		sc.pstnEnabled           = mi.getPSTNEnabled();
		sc.h323Gateway           = mi.getH323Gateway();
		sc.hostId                = mi.getMeetingHostID();
		sc.hostName              = mi.getMeetingHostName();
		mi.getIsShareOnlyMeeting();
	    sc.extendMeetingType     = mi.getExtendMeetingType();
	    sc.hostVideoOff          = mi.getHostVideoOff();
	    sc.attendeeVideoOff      = mi.getAttendeeVideoOff();
	    sc.voipOff               = mi.getVoipOff();
	    sc.telephonyOff          = mi.getTelephonyOff();
	    sc.otherTeleConfInfo     = mi.getOtherTeleConfInfo();
	    sc.selfTelephonyOn       = mi.getIsSelfTelephonyOn();
	    sc.usePmiAsMeetingId     = mi.getUsePmiAsMeetingID();
		sc.originalMeetingNumber = mi.getOriginalMeetingNumber();
		sc.isCnMeeting           = mi.getIsCnMeeting();
		sc.timeZoneId            = mi.getTimeZoneId();

		sc.onlySignJoin = mi.getIsOnlySignJoin();
		sc.onlySpecifiedDomainsJoin = mi.getIsOnlySpecifiedDomainsJoin();
		sc.specialDomains = mi.getSpecialDomains();
		sc.enableMeetingToPublic = mi.getIsEnableMeetingToPublic();
		sc.enableAutoRecordingCloud = mi.getIsEnableAutoRecordingCloud();
		sc.enableAutoRecordingLocal = mi.getIsEnableAutoRecordingLocal();
		sc.enableAudioWatermark = mi.getIsEnableAudioWatermark();

		return sc;
	}
	/**
	 * ミーティング予定クラスからMeetingInfo作成
	 * @return
	 */
	public MeetingInfo toMeetingInfo(){
		MeetingInfo mi = new MeetingInfo();

		mi.setTopic                 (this.topic                );
		// Integer division truncates, so 90,500 ms becomes 90 s and a round trip through this
		// class loses sub-second parts.
		mi.setStartTime             (this.startTime / 1000L    );
		mi.setDuration              (this.duration             );
		mi.setType                  (this.meetingType          );
		mi.setMeetingNumber         (this.meetingNumber        );
		mi.setPassword              (this.password             );
		mi.setId                    (this.id                   );
		mi.setMeetingStatus         (this.meetingStatus        );
		mi.setInviteEmailContent    (this.inviteEmailContent   );
		mi.setInviteEmailContentWithTime (this.inviteEmailContentWithTime);
		mi.setCanJoinBeforeHost     (this.canJoinBeforeHost    );
		mi.setRepeatType            (this.repeatType           );
		mi.setRepeatEndTime         (this.repeatEndTime / 1000L);
		mi.setJoinMeetingUrl        (this.joinMeetingUrl       );
		mi.setCallinNumber          (this.callinNumber         );
		mi.setPSTNEnabled           (this.pstnEnabled          );
		mi.setH323Gateway           (this.h323Gateway          );
		mi.setMeetingHostID         (this.hostId               );
		mi.setMeetingHostName       (this.hostName             );
		// The host email is always cleared, as this class keeps no such field.
		mi.setMeetingHostEmail      (null                      );
		mi.setExtendMeetingType     (this.extendMeetingType    );
		mi.setHostVideoOff          (this.hostVideoOff         );
		mi.setAttendeeVideoOff      (this.attendeeVideoOff     );
		mi.setVoipOff               (this.voipOff              );
		mi.setTelephonyOff          (this.telephonyOff         );
		mi.setOtherTeleConfInfo     (this.otherTeleConfInfo    );
		mi.setIsSelfTelephonyOn     (this.selfTelephonyOn      );
		mi.setUsePmiAsMeetingID     (this.usePmiAsMeetingId    );
		// timeZoneId, isCnMeeting, description and the other fields that get no setter call here
		// are not carried into the MeetingInfo.
		mi.setOriginalMeetingNumber (this.originalMeetingNumber);

		mi.setIsOnlySignJoin(onlySignJoin);
		mi.setIsOnlySpecifiedDomainsJoin(onlySpecifiedDomainsJoin);
		mi.setSpecialDomains(specialDomains);
		mi.setIsEnableMeetingToPublic(enableMeetingToPublic);
		mi.setIsEnableAutoRecordingCloud(enableAutoRecordingCloud);
		mi.setIsEnableAutoRecordingLocal(enableAutoRecordingLocal);
		mi.setIsEnableAudioWatermark(enableAudioWatermark);

		return mi;
	}
	/**
	 * Button操作。<br>
	 * 開始(参加)ボタン・招待ボタン・編集ボタンの操作
	 */
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's ID; clicks from any other view do nothing.
		int vcID = view.getId();
		if( vcID == R.id.btnStart ){
			// 開始ボタン
			// 参加か開始の操作処理を行う
			Context cx = view.getContext();
			// startAsHost chooses between starting the meeting and joining it through
			// ZmPtUtils.joinMeeting; the start branch casts the view's context to ZMActivity.
			if( startAsHost ){
				// ミーティング開始
				if( ConfActivity.B1((ZMActivity)cx, this.meetingNumber, this.id) ){
					// Five keyed property containers, one per value type, are filled below and
					// handed together to MonitorLogService.eventTrack; the serializable one stays
					// empty.
					SparseBooleanArray initialBoolProps = new SparseBooleanArray();
					SparseIntArray initialIntProps = new SparseIntArray();
					SparseArrayCompat<Long> initialLongProps = new SparseArrayCompat<Long>();
					SparseArray<String> initialStringProps = new SparseArray<String>();
					SparseArray<Serializable> initialSerializedProps = new SparseArray<Serializable>();
					initialBoolProps.put(12, false);
					initialBoolProps.put(18, this.isRepeating()); // 繰り返し会議か
					// The stored flags mean video off, so they are negated before being recorded.
					initialBoolProps.put(19, !this.hostVideoOff);
					initialBoolProps.put(20, !this.attendeeVideoOff);
					initialBoolProps.put(25, this.canJoinBeforeHost);
					initialBoolProps.put(27, this.usePmiAsMeetingId);
					// This value is derived by ZmPtUtils from canJoinBeforeHost and
					// usePmiAsMeetingId rather than read from a field.
					initialBoolProps.put(22, ZmPtUtils.isRequiredPasswordForUpdateMeeting(this.canJoinBeforeHost, this.usePmiAsMeetingId));
					int audio = ZmPtUtils.getMeetingDefaultAudioOption(PTApp.getInstance().getCurrentUserProfile(), this);
					initialIntProps.put(21, audio);
					initialLongProps.put(15, startTime);
					// duration is an int and is widened to long because this container holds only
					// Long values.
					initialLongProps.put(16, (long)duration);
					initialStringProps.put(1, timeZoneId);

					MonitorLogService.eventTrack(new SparseData(0, 0, 0, 4,
							initialBoolProps, initialIntProps, initialLongProps, initialStringProps, initialSerializedProps, null
							));
				}
			} else {
				// ミーティング参加
				ZmPtUtils.joinMeeting(cx, this);
			}
		} else if( vcID == R.id.btnInvite ){
			// 招待ボタン
			Context cx = view.getContext();
			String txt = MeetingInvitationUtil.buildEmailInvitationContent(cx, this, true);
			// The subject is a string resource with the topic substituted as its format argument.
			String sub = cx.getString(R.string.zm_title_meeting_invitation_email_topic, this.topic);
			String title = cx.getString(R.string.zm_lbl_add_invitees);
			MeetingHelper meetingHelper = PTApp.getInstance().getMeetingHelper();
			String iCalFile = null;
			// Without a MeetingHelper no calendar file is made, iCalFile stays null and
			// inviteEmailContentWithTime keeps its old value.
			if( meetingHelper != null ){
            	// This assignment must come before toMeetingInfo so that the rebuilt invitation
            	// text is copied into mi.
            	this.inviteEmailContentWithTime = MeetingInvitationUtil.buildEmailInvitationContent(cx, this, true);
                MeetingInfo mi = toMeetingInfo();
                EventRepeatType eventRepeatType = toRepeatType(this.repeatType);
    	    	// A calendar file is made only when extendMeetingType is not 1 and the meeting is
    	    	// either not repeating or has a repeatType that toRepeatType maps to a recurrence;
    	    	// a repeating meeting with repeatType 0 or 6 gets none.
    	    	if(	this.extendMeetingType != 1 &&
    	    		( !isRepeating() || eventRepeatType != EventRepeatType.NONE ) ){
		           	String[] icsfilePathWithName = new String[1];
		           	icsfilePathWithName[0] = cx.getString(R.string.zm_meeting_invitation_ics_name);
		            if (meetingHelper.createIcsFileFromMeeting(mi, icsfilePathWithName, TimeZone.getDefault().getID())){
                        // If creation fails, iCalFile stays null and null is passed on as the
                        // calendar file.
                        iCalFile = AppRequestBuilder.build("file://").append(icsfilePathWithName[0]).toString();
		            }
                }
            }

            // SMS招待文の作成
            String joinUrl = this.joinMeetingUrl;
        	long meetingNumber = this.meetingNumber;
    		// The SMS template is rendered with two values: joinMeetingUrl, and the meeting number
    		// as a decimal string under meetingId.
    		HashMap<String, String> params = new HashMap<String, String>();
    		params.put("joinMeetingUrl", joinUrl);
    		params.put("meetingId", String.valueOf(meetingNumber));
    		TextTemplate stpl = new TextTemplate(cx.getString(R.string.zm_msg_sms_invite_scheduled_meeting));
    		String sms = stpl.render(params);

			// The context must be a ZMActivity for this cast; sub, txt, sms, iCalFile and title
			// are passed to ZMSendMessageFragment.s0 with no email address, no phone number and
			// request code -1.
			ZMSendMessageFragment.s0(cx, ((ZMActivity) cx).getSupportFragmentManager(),
					null /*emailAddress*/, null /*phoneNumber*/, sub, txt, sms, iCalFile, title, -1 /*requestCode*/);
		} else if( vcID == R.id.btnEdit ){
			// 編集ボタン
			ZMActivity act = (ZMActivity)view.getContext();
			// The cast already requires a ZMActivity; the editor is opened via SimpleActivity.B0
			// with EditMeetingFragment's class name and the arguments EditMeetingFragment.argsOf
			// builds from this object.
			if( act != null ) SimpleActivity.B0(act, EditMeetingFragment.class.getName(), EditMeetingFragment.argsOf(this), 0, true);
		}
	}
	/** MeetingInfoの繰返し種別から変換 **/
	public static EventRepeatType toRepeatType(int repeatType){
		EventRepeatType rt = EventRepeatType.NONE; // 繰返し無

		// Codes 1 to 5 map to daily, weekly, biweekly, monthly and yearly; every other value,
		// including 0, negatives and 6, falls through to NONE.
		switch (repeatType){
		case 1: return EventRepeatType.DAILY;    // 1..DAILY
		case 2: return EventRepeatType.WEEKLY;   // 2..WEEKLY
		case 3: return EventRepeatType.BIWEEKLY; // 3..BIWEEKLY
		case 4: return EventRepeatType.MONTHLY;  // 4..MONTHLY
        case 5: return EventRepeatType.YEARLY;   // 5..YEARLY
		}

		return rt;
	}

	/**
	 * 繰返し会議か否か
	 * @return true..繰返し会議
	 */
	public boolean isRepeating(){
		// Decided by meetingType alone, so a SCHEDULE meeting with a nonzero repeatType still
		// counts as not repeating.
		return (this.meetingType == MeetingInfo.MeetingType.REPEAT);
	}
}
