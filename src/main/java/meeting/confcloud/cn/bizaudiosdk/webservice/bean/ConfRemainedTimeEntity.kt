/*
 * Holds the reply that APIService.getConfRemaindTime emits, with both times kept as strings.
 */
package meeting.confcloud.cn.bizaudiosdk.webservice.bean

data class ConfRemainedTimeEntity (
        val status: Int,
        val message_en: String,
        val excess_time: String,
        val remaind_time: String,
        val message: String
)
