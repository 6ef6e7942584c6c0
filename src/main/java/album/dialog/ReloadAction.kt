package album.dialog

internal class ReloadAction(val provider: BubbleProvider) : Function0<Unit> {

    override fun invoke() {
        BubbleProvider.reloadPresenter(provider).h()
    }
}
