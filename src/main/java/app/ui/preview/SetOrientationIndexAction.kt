/*
 * Stores each received index as shutterColor on the owner's pager adapter, which must be non-null.
 */
package app.ui.preview

class SetOrientationIndexAction(
    private val owner: PreviewFragment
) : Function1<@ParameterName(name = "index") Int, Unit> {

    override fun invoke(index: Int) {
        owner.pagerAdapter!!.shutterColor = index
    }
}
