/*
 * Connects the home page's data streams to the view model. Moments, shortcuts, message cards, new
 * media and panels each call an update callback on the single-thread scheduler, and every
 * subscription is kept in the view model's disposables. Each repository is initialised or ensured
 * subscribed just before its subject is observed, and publishPanels runs after the panels
 * subscription exists.
 */
package app.home.card

import app.consumers.MessageRepository
import n.b.z.u.EpSchedulers as AppSchedulers
import java.util.concurrent.TimeUnit

class SubscribeAction(private val viewModel: HomePageViewModel) {
  suspend fun run() {
    // Moments pass on only the latest emission once 5 seconds go by without a new one. They are
    // then sorted, turned into moment lists and asset entry cards, and delivered on the
    // single-thread scheduler.
    viewModel.disposables.add(
      viewModel.assetRepository.loadMoments().debounce(5L, TimeUnit.SECONDS).observeOn(AppSchedulers.background())
        .doOnNext(viewModel::sortByOrder).map(viewModel::toMomentList)
        .map { viewModel.toAssetEntryCards(it) }
        .subscribeOn(AppSchedulers.background()).observeOn(viewModel.singleThreadScheduler)
        .doOnNext { viewModel.onMomentsUpdated(it) }
        .doOnSubscribe(viewModel::onMomentsSubscribe)
        .subscribe()
    )
    // Shortcuts, increased media and panels are loaded before or alongside their subscription;
    // each result reaches its update callback on singleThreadScheduler.
    viewModel.shortcutRepository.init()
    viewModel.disposables.add(viewModel.shortcutRepository.shortcutsSubject
      .observeOn(viewModel.singleThreadScheduler)
      .doOnSubscribe(viewModel::onShortcutsSubscribe)
      .subscribe { viewModel.onShortcutsUpdated(it) })
    MessageRepository.ensureSubscribed()
    // Only the message stream passes an error handler; its errors go to onMessagesError.
    viewModel.disposables.add(MessageRepository.cardSubject.subscribeOn(AppSchedulers.background())
      .observeOn(viewModel.singleThreadScheduler)
      .doOnSubscribe(viewModel::onMessagesSubscribe)
      .subscribe({ viewModel.onMessagesUpdated(it) }, { viewModel.onMessagesError(it) }))
    viewModel.momentRepository.init()
    viewModel.disposables.add(viewModel.momentRepository.newPhotosSubject
      .observeOn(viewModel.singleThreadScheduler)
      .doOnSubscribe(viewModel::onIncreasedMediaSubscribe)
      .subscribe { viewModel.onIncreasedMediaUpdated(it) })
    viewModel.disposables.add(viewModel.panelsSubject
      .observeOn(viewModel.singleThreadScheduler)
      .doOnSubscribe(viewModel::onToolsSubscribe)
      .subscribe { viewModel.onToolsUpdated(it) })
    viewModel.loadIntelligentCreation()
    viewModel.publishPanels()
  }
}
