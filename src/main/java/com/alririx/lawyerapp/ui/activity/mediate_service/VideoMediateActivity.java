package com.alririx.lawyerapp.ui.activity.mediate_service;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.agnetty.core.AgnettyFutureListener;
import com.android.agnetty.core.AgnettyResult;
import com.alririx.lawyerapp.R;
import com.alririx.lawyerapp.future.HttpFormFuture;
import com.alririx.lawyerapp.pojo.AppGlobal;
import com.alririx.lawyerapp.pojo.OrderInfo;
import com.alririx.lawyerapp.pojo.VideoRecord;
import com.alririx.lawyerapp.pojo.http.AppRequest;
import com.alririx.lawyerapp.pojo.http.AppResponse;
import com.alririx.lawyerapp.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.conf.listener.MeetingController;
import app.conf.listener.MeetingStatus;
import app.conf.listener.MeetingStatusListener;
import app.conf.listener.SdkConfig;
import app.mediate.listener.VideoMediateBackListener;
import app.mediate.listener.VideoMediateEndListener;
import app.mediate.listener.VideoMediateStartListener;
import app.mediate.listener.VideoMediateSubmitListener;
import app.meeting.start.DensityUtil;
import app.meeting.start.MeetingInfo2;

/**
 * Video mediation of one case: its video records, and the button that starts the case's meeting.
 * The meeting's start and end are reported to the backend as the meeting status changes. The
 * generated subclass reads the "orderInfo" extra, binds the views, then calls initViews.
 */
public class VideoMediateActivity extends BaseActivity implements MeetingStatusListener {
    /** The case; its display name is the mediator's name in the meeting. */
    public OrderInfo userInfo;
    /** The case's meeting number and password, from Lawyer/Video/Mediate.ashx. */
    public String num;
    public String pwd;
    /** A start was reported and its end is still due. */
    public boolean started;

    public TextView titleView;
    public TextView backView;
    public ListView videoList;
    public View emptyView;
    public Button startButton;

    public List<VideoRecord> videos = new ArrayList<>();
    public VideoListAdapter adapter = new VideoListAdapter();

    void initViews() {
        titleView.setText("视频调解");
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(new VideoMediateBackListener(this));
        videoList.setAdapter(adapter);
        videoList.setEmptyView(emptyView);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startMediate();
            }
        });
        // Without an authorised SDK there is no meeting service, and no meeting to report.
        MeetingController meeting = (MeetingController) SdkConfig.getInstance().getSession();
        if (meeting != null) {
            meeting.listeners.addListener(this);
        }
        loadVideoList();
    }

    @Override
    protected void onDestroy() {
        MeetingController meeting = (MeetingController) SdkConfig.getInstance().getSession();
        if (meeting != null) {
            meeting.listeners.removeListener(this);
        }
        super.onDestroy();
    }

    public void loadVideoList() {
        AppRequest request = new AppRequest.Build("Lawyer/Video/List.ashx").addParam("ID", userInfo.ID + "").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new AgnettyFutureListener() {
            @Override
            public void onComplete(AgnettyResult result) {
                AppResponse response = (AppResponse) result.getAttach();
                if (response.Status == 0) {
                    videos = response.resultsToList(VideoRecord.class);
                    adapter.notifyDataSetChanged();
                }
            }
        }).execute();
    }

    /** Asks the backend for the case's meeting; VideoMediateStartListener then starts it. */
    public void startMediate() {
        DensityUtil.meetingInfo2 = new MeetingInfo2(userInfo.getDisplayName(), AppGlobal.mUser.Mobile, AppGlobal.mUser.SignKey);
        showLoading();
        AppRequest request = new AppRequest.Build("Lawyer/Video/Mediate.ashx").addParam("ID", userInfo.ID + "").create();
        new HttpFormFuture.Builder(this).setData(request).setListener(new VideoMediateStartListener(this)).execute();
    }

    @Override
    public void onStatusChanged(MeetingStatus status, int errorCode, int internalErrorCode) {
        // Only the meeting this screen asked for is reported.
        if (num == null) {
            return;
        }
        if (status == MeetingStatus.MEETING_STATUS_INMEETING && !started) {
            started = true;
            report("Lawyer/Video/Start.ashx", new VideoMediateSubmitListener(this));
        } else if (status == MeetingStatus.MEETING_STATUS_IDLE && started) {
            started = false;
            report("Lawyer/Video/End.ashx", new VideoMediateEndListener(this));
        }
    }

    public void report(String action, AgnettyFutureListener listener) {
        AppRequest request = new AppRequest.Build(action).addParam("ID", userInfo.ID + "").addParam("VideoNumber", num).create();
        new HttpFormFuture.Builder(this).setData(request).setListener(listener).execute();
    }

    /** After the start report, the list shows the new record with the meeting's number. */
    public void reportParticipants() {
        loadVideoList();
    }

    public class VideoListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return videos.size();
        }

        @Override
        public VideoRecord getItem(int position) {
            return videos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return videos.get(position).ID;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.video_record_item, parent, false);
            VideoRecord video = getItem(position);
            ((TextView) view.findViewById(R.id.videoName)).setText(video.Name);
            ((TextView) view.findViewById(R.id.videoDuration)).setText(video.getDurationStr());
            ((TextView) view.findViewById(R.id.videoTime)).setText(video.BeginTime);
            ((TextView) view.findViewById(R.id.videoRemark)).setText(video.Remarks);
            return view;
        }
    }
}
