package app.space.feed

import app.share.dialog.DateFormats

class SpaceMsgFetchWorker(private val viewModel: SpaceMsgViewModel) {
    suspend fun fetch() {
        val spaceId = viewModel.spaceContext.spaceId
        val requestResult = viewModel.spaceRepository.api.getMessages(spaceId)

        val result = requestResult.map {
            // Scales createdAt by 1000 before formatting, so 1700000000 becomes 1700000000000.
            val createdAt = it.createdAt * 1000
            DateFormats.date.time = createdAt
            it.alias = DateFormats.dateFormat.get().format(DateFormats.date)
            it
        }.filter {
            // Drops deleted messages only when level is 0; deleted messages at any other level
            // stay visible.
            !it.deleted || it.level != 0
        }

        viewModel.messagesLiveData.postValue(result)
    }
}
