package meeting.confcloud.cn.bizaudiosdk.bean

/**
 * Whether the webinar's stream is bound; status 100 means the check succeeded.
 */
data class CheckMuduBindingEntity(
        val status: Int,
        val isBinding: Boolean
)
