package app.space.feed

import app.share.dialog.DateFormats

class SpaceMsgFetchWorker(private val viewModel: SpaceMsgViewModel) {
    suspend fun fetch() {
        val spaceId = viewModel.spaceContext.spaceId
        val requestResult = viewModel.spaceRepository.spaceRemoteRepository.getSpaceMessages(spaceId)

        val result = requestResult.map {
            // Scales sentAt by 1000 before formatting, so 1700000000 becomes 1700000000000.
            val createdAt = it.sentAt * 1000
            DateFormats.shr.time = createdAt
            it.alias = DateFormats.dateTimeFormat.get().format(DateFormats.shr)
            it
        }.filter {
            // Drops read messages only when the type is 0; read messages of any other type
            // stay visible.
            !it.isRead || it.messageType != 0
        }

        viewModel.messagesLiveData.postValue(result)
    }
}
