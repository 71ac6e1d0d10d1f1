package meeting.confcloud.cn.bizaudiosdk;

/**
 * State changes of a call placed with BizVideoService.dialOutUser.
 */
public interface BizDialOutListener {
    void onDialOutStatusChanged(int status);
}
