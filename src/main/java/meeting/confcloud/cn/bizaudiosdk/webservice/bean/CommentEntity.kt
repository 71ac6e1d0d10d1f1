package meeting.confcloud.cn.bizaudiosdk.webservice.bean

/**
 * One page of webinar comments; data is null when the server sends none.
 */
data class CommentEntity(
        val data: List<Comment>?
) {
    data class Comment(
            val name: String?,
            val content: String?
    )
}
