package app.home.card

import app.consumers.MessageRepository
import n.b.z.u.EpSchedulers as AppSchedulers
import java.util.concurrent.TimeUnit

class SubscribeAction(private val viewModel: HomePageViewModel) {
  suspend fun run() {
    // Every subscription goes into viewModel.disposables, so clearing that container stops all
    // home feeds together.
    viewModel.disposables.b(
      viewModel.assetRepository.observeAll().c(5L, TimeUnit.SECONDS).a(AppSchedulers.background())
        .b(viewModel::sortByOrder).e(viewModel::toMomentList)
        .e { viewModel.toAssetEntryCards(it as List<Moment>) }
        .b(AppSchedulers.background()).a(viewModel.mScheduler)
        .b { viewModel.onMomentsUpdated(it as List<AssetEntryCard>) }
        .c(viewModel::onMomentsSubscribe)
        .c()
    )
    // Shortcuts, increased media and panels are loaded before or alongside their subscription;
    // each result reaches its update callback on mScheduler.
    viewModel.shortcutRepository.loadShortcuts()
    viewModel.disposables.b(viewModel.shortcutRepository.shortcuts
      .a(viewModel.mScheduler)
      .c(viewModel::onShortcutsSubscribe)
      .d { viewModel.onShortcutsUpdated(it as List<Shortcut>) })
    // Ensures MessageRepository is subscribed before attaching to cardSubject, so the message
    // stream has a source.
    MessageRepository.ensureSubscribed()
    viewModel.disposables.b(MessageRepository.cardSubject.b(AppSchedulers.background())
      .a(viewModel.mScheduler)
      .c(viewModel::onMessagesSubscribe)
      .a({ viewModel.onMessagesUpdated(it) }, { viewModel.onMessagesError(it) }))
    viewModel.momentRepository.loadIncreasedMedia()
    viewModel.disposables.b(viewModel.momentRepository.increasedMedia
      .a(viewModel.mScheduler)
      .c(viewModel::onIncreasedMediaSubscribe)
      .d { viewModel.onIncreasedMediaUpdated(it as List<MomentMediaContent>) })
    viewModel.disposables.b(viewModel.panelsSubject
      .a(viewModel.mScheduler)
      .c(viewModel::onToolsSubscribe)
      .d { viewModel.onToolsUpdated(it as List<ToolsPanelItem>) })
    viewModel.loadIntelligentCreation()
    viewModel.publishPanels()
  }
}
