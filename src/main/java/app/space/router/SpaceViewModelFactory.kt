/*
 * Creates view models for one space. Subclasses of SpaceViewModel are built by reflection through
 * their public single-argument SpaceContext constructor, using the factory's context. Any other
 * class falls back to the default no-argument creation.
 */
package app.space.router

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.space.SpaceContext
import java.lang.reflect.InvocationTargetException

class SpaceViewModelFactory(private val spaceContext: SpaceContext) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom is also true for SpaceViewModel itself, not only for its subclasses.
        return if (SpaceViewModel::class.java.isAssignableFrom(modelClass)) {
            try {
                // getConstructor needs a public constructor whose only parameter is exactly
                // SpaceContext. A subclass that takes (SpaceContext, Int) fails here with
                // NoSuchMethodException, which is rethrown as RuntimeException.
                modelClass.getConstructor(SpaceContext::class.java).newInstance(spaceContext)
            } catch (e: NoSuchMethodException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InstantiationException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            } catch (e: InvocationTargetException) {
                throw RuntimeException("Cannot create an instance of $modelClass", e)
            }
        } else {
            super.create(modelClass)
        } as T
    }

    companion object {
        /**
         * JvmStatic lets Java callers write SpaceViewModelFactory.create(context) without going
         * through Companion.
         */
        @JvmStatic
        fun create(spaceContext: SpaceContext): SpaceViewModelFactory = SpaceViewModelFactory(spaceContext)
    }
}
