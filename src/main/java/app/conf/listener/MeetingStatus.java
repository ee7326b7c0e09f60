package app.conf.listener;

/**
 * Meeting lifecycle states reported by MeetingController.
 */
public enum MeetingStatus {
		/**
		 * 会议未进行.
		 */
		MEETING_STATUS_IDLE,
		
		/**
		 * 正在连接到 ZOOM 会议.
		 */
		MEETING_STATUS_CONNECTING,

		/**
		 * 正在等待主持人允许加入会议.
		 */
		MEETING_STATUS_WAITINGFORHOST,

		/**
		 * 会议连接已完成，用户已进入会议.
		 */
		MEETING_STATUS_INMEETING,

		/**
		 * 会议连接已结束.
		 */
		MEETING_STATUS_DISCONNECTING,

		/**
		 * 正在重新连接至会议.
		 */
		MEETING_STATUS_RECONNECTING,

		/**
		 * 会议失败.
		 */
		MEETING_STATUS_FAILED,

		/**
		 * 参会者正在等待室中等候主持人.
		 * 除非使用 vivaUI，否则该状态将不可用.
		 */
		MEETING_STATUS_IN_WAITING_ROOM,

		/**
		 * 被推广到网络研讨会嘉宾事件.
		 */
		MEETING_STATUS_WEBINAR_PROMOTE,

		/**
		 * 网络研讨会未被推广到嘉宾事件.
		 */
		MEETING_STATUS_WEBINAR_DEPROMOTE,
		
		/**
		 *未知的会议状态.
		 */
		MEETING_STATUS_UNKNOWN;
		
}
