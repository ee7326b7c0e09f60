/*
 * Mutable holder for one meeting's details and settings: host identity, meeting number and
 * password, join and invitation text, call-in and call-out country lists, recording, audio, video
 * and telephony switches, and schedule times. Almost every method is a plain getter or setter with
 * no validation, so each value is whatever a caller last stored, with the Java defaults (null, 0,
 * false) before that. The only logic is the null-safe callout count and the conversion between the
 * stored int type code and the MeetingType enum. Several flags have two accessor names backed by
 * one field.
 */
package com.belrozo.videobox.ptapp;

import java.util.ArrayList;

public class MeetingInfo {

    /**
     * These four list fields are public, so code can read or replace them directly as well as
     * through the getters and setters further down. The setters store the reference they are given
     * and the getters hand back that same reference, so changes made on either side show up here.
     * Each is null until assigned.
     */
    public ArrayList<CountryCode> calloutCountryCodes;
    public ArrayList<CountryCode> callinCountryCodes;
    public ArrayList<TSPCallInInfo> tspCallinInfo;
    public ArrayList<AlterHost> alterHost;
    /**
     * The four constants correspond to the int codes 0 to 3 held in the type field. getType and
     * setType below convert between them, so adding a constant needs a case in both switches.
     */
    public enum MeetingType {
        PRESCHEDULE,
        INSTANT,
        SCHEDULE,
        REPEAT;
    }
    private String meetingHostEmail;
    private String meetingHostName;
    private String meetingHostID;
    private String id;
    private String callinNumber;
    private String defaultcallInCountry;
    private String otherTeleConfInfo;
    private String googleCalendarUrl;
    private String inviteEmailSubject;
    private String inviteEmailContent;
    private String inviteEmailContentWithTime;
    private String joinMeetingUrl;
    private String specialDomains;
    private String timeZoneId;
    private long meetingNumber;
    private boolean isAudioOnlyMeeting;
    private boolean isOnlySignJoin;
    private boolean isOnlySpecifiedDomainsJoin;
    private boolean isEnableAutoRecordingCloud;
    /**
     * Initialised to false explicitly, which is also the default for a boolean field.
     * setEnableAutoRecordingMtgLevelFirst is the only method here that writes it.
     */
    private boolean isEnableAutoRecordingMtgLevelFirst = false;
    private boolean isEnableAutoRecordingLocal;
    private boolean isEnableMeetingToPublic;
    private boolean isEnableAudioWatermark;
    private boolean isCnMeeting;
    private int meetingStatus;
    /**
     * Holds the meeting type as an int code rather than the enum. Because an int field starts at
     * 0, a freshly constructed object reports PRESCHEDULE from getType until setType is called.
     */
    private int type;
    private int repeatType;
    private int meetingWaitStatus;
    private boolean PSTNEnabled;
    private boolean PSTNNeedConfirm1;      // false : 不确认        true: 确认
    private long startTime;
    private long repeatEndTime;//重复会议的结束时间
    private boolean isShareOnlyMeeting;
    private String topic;
    private String password;
    private String h323Gateway;
    private boolean isH323Enabled;
    private int duration;
    private boolean telephonyOff;      // 电话状态： false on  true off
    private boolean voipOff;           // 电话状态： false on  true off
    private boolean attendeeVideoOff;  // 与会者视频状态： false on  true off
    private boolean hostVideoOff;      // 主持人视频状态： false on  true off
    private boolean isSelfTelephonyOn; // 自己电话状态
    private boolean canJoinBeforeHost; // 与会者是否可以在主持人加入之前加入
    private int supportCallOutType;
    private boolean usePmiAsMeetingID;
    private String assistantId;
    private int extendMeetingType;
    private boolean isWebinar;
    private String webinarRegUrl;
    private AvailableDialinCountry availableDialinCountry;
    private int progressingMeetingCount;

    /**
     * This accessor pair and getIsEnableAutoRecordingLocal/setIsEnableAutoRecordingLocal further
     * down all use the same field, so a value written under one naming style is read back under
     * the other.
     */
    public boolean isEnableAutoRecordingLocal() {
        return isEnableAutoRecordingLocal;
    }

    public void setEnableAutoRecordingLocal(boolean enableAutoRecordingLocal) {
        isEnableAutoRecordingLocal = enableAutoRecordingLocal;
    }

    /**
     * Shares its field with getIsEnableAutoRecordingCloud and setIsEnableAutoRecordingCloud, so
     * either pair may be used.
     */
    public boolean isEnableAutoRecordingCloud() {
        return isEnableAutoRecordingCloud;
    }

    public void setEnableAutoRecordingCloud(boolean enableAutoRecordingCloud) {
        isEnableAutoRecordingCloud = enableAutoRecordingCloud;
    }

    public int getSupportCallOutType() {
        return supportCallOutType;
    }

    public void setSupportCallOutType(int supportCallOutType) {
        this.supportCallOutType = supportCallOutType;
    }

    public boolean getUsePmiAsMeetingID(){
        return usePmiAsMeetingID;
    }

    public void setUsePmiAsMeetingID(boolean usePmiAsMeetingID) {
        this.usePmiAsMeetingID = usePmiAsMeetingID;
    }

    public void setCanJoinBeforeHost(boolean canJoinBeforeHost) {
        this.canJoinBeforeHost = canJoinBeforeHost;
    }

    public boolean getCanJoinBeforeHost() {
        return canJoinBeforeHost;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getProgressingMeetingCount() {
        return progressingMeetingCount;
    }

    public void setProgressingMeetingCount(int progressingMeetingCount) {
        this.progressingMeetingCount = progressingMeetingCount;
    }

    /**
     * Returns the list held in the public alterHost field, not a copy. It is null if setAlterHost
     * was never called or was given null.
     */
    public ArrayList<AlterHost> getAlterHostList() {
        return alterHost;
    }

    public void setAlterHost(ArrayList<AlterHost> alterHostList) {
        this.alterHost = alterHostList;
    }
    public String getAssistantId(){
        return assistantId;
    }

    public void setWebinarRegUrl(String webinarRegUrl) {
        this.webinarRegUrl = webinarRegUrl;
    }

    public void setAudioOnlyMeeting(boolean audioOnlyMeeting) {
        isAudioOnlyMeeting = audioOnlyMeeting;
    }

    public void setWebinar(boolean webinar) {
        isWebinar = webinar;
    }

    public String getWebinarRegUrl() {
        return webinarRegUrl;
    }

    public boolean isAudioOnlyMeeting() {
        return isAudioOnlyMeeting;
    }

    public boolean isWebinar() {
        return isWebinar;
    }
    public void setAssistantId(String assistantId) {
        this.assistantId = assistantId;
    }

    /**
     * Null until setAvailableDialinCountry is called.
     */
    public AvailableDialinCountry getAvailableDialinCountry() {
        return availableDialinCountry;
    }

    public void setAvailableDialinCountry(AvailableDialinCountry availableDialinCountry) {
        this.availableDialinCountry = availableDialinCountry;
    }

    public boolean getPSTNNeedConfirm1() {
        return PSTNNeedConfirm1;
    }

    public void setPSTNNeedConfirm1(boolean PSTNNeedConfirm1) {
        this.PSTNNeedConfirm1 = PSTNNeedConfirm1;
    }

    public String getDefaultcallInCountry() {
        return defaultcallInCountry;
    }

    public void setDefaultcallInCountry(String defaultcallInCountry) {
        this.defaultcallInCountry = defaultcallInCountry;
    }
    public int getMeetingWaitStatus() {
        return meetingWaitStatus;
    }

    public void setMeetingWaitStatus(int meetingWaitStatus) {
        this.meetingWaitStatus = meetingWaitStatus;
    }

    public int getExtendMeetingType() {
        return extendMeetingType;
    }

    public void setExtendMeetingType(int extendMeetingType) {
        this.extendMeetingType = extendMeetingType;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }
    public boolean getPSTNEnabled() {
        return PSTNEnabled;
    }



    public void setPSTNEnabled(boolean PSTNEnabled) {
        this.PSTNEnabled = PSTNEnabled;
    }
    /**
     * Unlike the Off flags nearby, this one is true when the telephony is on.
     */
    public boolean getIsSelfTelephonyOn() {
        return isSelfTelephonyOn;
    }

    public void setIsSelfTelephonyOn(boolean isSelfTelephonyOn) {
        this.isSelfTelephonyOn = isSelfTelephonyOn;
    }

    /**
     * Like the other Off flags, true means switched off, so a check for voip being available is
     * the negation of this value.
     */
    public boolean getVoipOff() {
        return voipOff;
    }

    public void setVoipOff(boolean voipOff) {
        this.voipOff = voipOff;
    }

    public boolean getTelephonyOff() {
        return telephonyOff;
    }

    public void setTelephonyOff(boolean telephonyOff) {
        this.telephonyOff = telephonyOff;
    }

    public boolean getHostVideoOff() {
        return hostVideoOff;
    }

    public void setHostVideoOff(boolean hostVideoOff) {
        this.hostVideoOff = hostVideoOff;
    }

    public boolean getAttendeeVideoOff() {
        return attendeeVideoOff;
    }

    public void setAttendeeVideoOff(boolean attendeeVideoOff) {
        this.attendeeVideoOff = attendeeVideoOff;
    }

    public String getH323Gateway() {
        return h323Gateway;
    }

    public void setH323Gateway(String h323Gateway) {
        this.h323Gateway = h323Gateway;
    }

    /**
     * The getter carries the getIs prefix while the setter is named setH323Enabled. Both act on
     * isH323Enabled.
     */
    public boolean getIsH323Enabled() {
        return isH323Enabled;
    }

    public void setH323Enabled(boolean enabled) {
        isH323Enabled = enabled;
    }

    /**
     * Returns the stored reference, which may be null. Callers that need only a size can use
     * getCalloutCountryCodesCount to avoid the null check.
     */
    public ArrayList<CountryCode> getCalloutCountryCodesList(){
        return calloutCountryCodes;
    }

    /**
     * Treats a missing list as empty: null gives 0, and a list of three entries gives 3.
     */
    public int getCalloutCountryCodesCount() {
        return (calloutCountryCodes != null? calloutCountryCodes.size(): 0);
    }

    public void setCalloutCountryCodes(ArrayList<CountryCode> calloutCountryCodes) {
        this.calloutCountryCodes = calloutCountryCodes;
    }
    /**
     * Unlike the callout list, this list and the call-in info list have no count helper, so
     * callers must handle null themselves.
     */
    public ArrayList<CountryCode> getCallinCountryCodesList(){
        return callinCountryCodes;
    }
    public void setCallinCountryCodes(ArrayList<CountryCode> callinCountryCodes) {
        this.callinCountryCodes = callinCountryCodes;
    }

    public ArrayList<TSPCallInInfo> getTspCallinInfoList(){
        return tspCallinInfo;
    }
    public void setTspCallinInfo(ArrayList<TSPCallInInfo> tspCallinInfo) {
        this.tspCallinInfo = tspCallinInfo;
    }

    /**
     * Reads originalMeetingNumber, which is declared after these accessors. Java fields are
     * visible throughout the class regardless of position. The value is 0 until set.
     */
    public long getOriginalMeetingNumber() {
        return originalMeetingNumber;
    }

    public void setOriginalMeetingNumber(long originalMeetingNumber) {
        this.originalMeetingNumber = originalMeetingNumber;
    }
    /**
     * Kept separately from meetingNumber; nothing in this class copies one into the other.
     */
    private long originalMeetingNumber;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCallinNumber() {
        return callinNumber;
    }

    public void setCallinNumber(String callinNumber) {
        this.callinNumber = callinNumber;
    }

    public String getOtherTeleConfInfo() {
        return otherTeleConfInfo;
    }

    public void setOtherTeleConfInfo(String otherTeleConfInfo) {
        this.otherTeleConfInfo = otherTeleConfInfo;
    }

    public String getGoogleCalendarUrl() {
        return googleCalendarUrl;
    }

    public void setGoogleCalendarUrl(String googleCalendarUrl) {
        this.googleCalendarUrl = googleCalendarUrl;
    }

    public String getInviteEmailSubject() {
        return inviteEmailSubject;
    }

    public void setInviteEmailSubject(String inviteEmailSubject) {
        this.inviteEmailSubject = inviteEmailSubject;
    }

    public String getInviteEmailContent() {
        return inviteEmailContent;
    }

    public void setInviteEmailContent(String inviteEmailContent) {
        this.inviteEmailContent = inviteEmailContent;
    }

    public String getInviteEmailContentWithTime() {
        return inviteEmailContentWithTime;
    }

    public void setInviteEmailContentWithTime(String inviteEmailContentWithTime) {
        this.inviteEmailContentWithTime = inviteEmailContentWithTime;
    }

    public String getJoinMeetingUrl() {
        return joinMeetingUrl;
    }

    public void setJoinMeetingUrl(String joinMeetingUrl) {
        this.joinMeetingUrl = joinMeetingUrl;
    }

    public String getSpecialDomains() {
        return specialDomains;
    }

    public void setSpecialDomains(String specialDomains) {
        this.specialDomains = specialDomains;
    }

    public String getMeetingHostName() {
        return meetingHostName;
    }

    public void setMeetingHostName(String meetingHostName) {
        this.meetingHostName = meetingHostName;
    }

    public String getMeetingHostEmail() {
        return meetingHostEmail;
    }

    public void setMeetingHostEmail(String meetingHostEmail) {
        this.meetingHostEmail = meetingHostEmail;
    }

    public String getMeetingHostID() {
        return meetingHostID;
    }

    public void setMeetingHostID(String meetingHostID) {
        this.meetingHostID = meetingHostID;
    }

    public long getMeetingNumber() {
        return meetingNumber;
    }

    public void setMeetingNumber(long meetingNumber) {
        this.meetingNumber = meetingNumber;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public boolean getIsOnlySignJoin() {
        return isOnlySignJoin;
    }

    public void setIsOnlySignJoin(boolean onlySignJoin) {
        isOnlySignJoin = onlySignJoin;
    }

    public boolean getIsOnlySpecifiedDomainsJoin() {
        return isOnlySpecifiedDomainsJoin;
    }

    public void setIsOnlySpecifiedDomainsJoin(boolean onlySpecifiedDomainsJoin) {
        isOnlySpecifiedDomainsJoin = onlySpecifiedDomainsJoin;
    }

    /**
     * Same field as isEnableAutoRecordingCloud and setEnableAutoRecordingCloud above.
     */
    public boolean getIsEnableAutoRecordingCloud() {
        return isEnableAutoRecordingCloud;
    }

    public void setIsEnableAutoRecordingCloud(boolean enableAutoRecordingCloud) {
        isEnableAutoRecordingCloud = enableAutoRecordingCloud;
    }

    public void setEnableAutoRecordingMtgLevelFirst(boolean isEnableAutoRecordingMtgLevelFirst) {
        this.isEnableAutoRecordingMtgLevelFirst = isEnableAutoRecordingMtgLevelFirst;
    }

    public boolean getIsEnableAutoRecordingLocal() {
        return isEnableAutoRecordingLocal;
    }

    public void setIsEnableAutoRecordingLocal(boolean enableAutoRecordingLocal) {
        isEnableAutoRecordingLocal = enableAutoRecordingLocal;
    }

    public boolean getIsEnableMeetingToPublic() {
        return isEnableMeetingToPublic;
    }

    public void setIsEnableMeetingToPublic(boolean enableMeetingToPublic) {
        isEnableMeetingToPublic = enableMeetingToPublic;
    }

    public boolean getIsEnableAudioWatermark() {
        return isEnableAudioWatermark;
    }

    public void setIsEnableAudioWatermark(boolean isEnableAudioWatermark) {
        this.isEnableAudioWatermark = isEnableAudioWatermark;
    }

    public boolean getIsCnMeeting() {
        return isCnMeeting;
    }

    public void setIsCnMeeting(boolean cnMeeting) {
        isCnMeeting = cnMeeting;
    }

    public int getMeetingStatus() {
        return meetingStatus;
    }

    public void setMeetingStatus(int meetingStatus) {
        this.meetingStatus = meetingStatus;
    }

    /**
     * Maps the stored code to the enum: 0 to PRESCHEDULE, 1 to INSTANT, 2 to SCHEDULE and 3 to
     * REPEAT. Any other code, such as -1 or 7, falls through to SCHEDULE, so an unrecognised value
     * is reported as a scheduled meeting instead of throwing.
     */
    public MeetingType getType() {
        switch (type) {
            case 0:
                return MeetingType.PRESCHEDULE;
            case 1:
                return MeetingType.INSTANT;
            case 2:
                return MeetingType.SCHEDULE;
            case 3://重复会议类型
                return MeetingType.REPEAT;
            default:
                return MeetingType.SCHEDULE;
        }
    }

    /**
     * Inverse of getType: setType(INSTANT) stores 1, and getType then returns INSTANT. Every
     * constant has a case, so each one round-trips. A null argument throws NullPointerException at
     * the switch and leaves the stored code unchanged.
     */
    public void setType(MeetingType type) {
        switch (type) {
            case PRESCHEDULE:
                this.type = 0;
                break;
            case INSTANT:
                this.type = 1;
                break;
            case SCHEDULE:
                this.type = 2;
                break;
            case REPEAT://重复会议类型
                this.type = 3;
                break;
        }
    }

    public long getRepeatEndTime() {
        return this.repeatEndTime;
    }

    /**
     * No check here ties this value to the type code or to startTime, so callers set each one
     * independently.
     */
    public void setRepeatEndTime(long repeatEndTime) {
        this.repeatEndTime = repeatEndTime;
    }

    public boolean getIsShareOnlyMeeting() {
        return isShareOnlyMeeting;
    }

    /**
     * The setter drops the Is prefix that the getter carries. Both act on isShareOnlyMeeting.
     */
    public void setShareOnlyMeeting(boolean shareOnlyMeeting) {
        isShareOnlyMeeting = shareOnlyMeeting;
    }

    public String getTopic() {
        return topic;
    }

    /**
     * Like the other string setters, this stores the value exactly as passed, including null or an
     * empty string.
     */
    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

}
