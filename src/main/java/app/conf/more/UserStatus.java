/*
 * Mutable per-user record with public fields for a participant's identity, media, hand and sharing
 * flags and list display state.
 */
package app.conf.more;

import com.belrozo.videobox.confapp.CmmAudioStatus;
import com.belrozo.videobox.confapp.CmmUser;

public class UserStatus {

  public long userId;

  public long nodeId;

  public boolean isHandRaised;

  public boolean hasVideo;

 
  public boolean isSharing;
 
  
  public boolean hasAudio;

  public CmmUser user;

  /**
   * 显示名称
   */
  public String screenName;


  public boolean isVisible;

  public boolean isSelected;

  public CmmAudioStatus audioStatus;//语音状态

  /**
   * New records start visible and not selected.
   */
  public UserStatus() {
    isVisible = true;
    isSelected = false;
  }
}
