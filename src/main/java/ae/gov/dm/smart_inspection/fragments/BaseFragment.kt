/*
 * Gives fragments a fixed setup order: inflate the subclass layout, then restore state and build
 * views, then load content on a later main-thread message, and load lazy content after each start.
 * savedState holds the restored bundle when there is one and the fragment arguments otherwise, so
 * subclasses read one bundle either way. The fragment is registered with the application event bus
 * only between onStart and onStop.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.SmartInspectionApplication
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

abstract class BaseFragment : Fragment() {

    protected lateinit var activityContext: Activity
    /**
     * Null until onCreateView runs; after onViewCreated it is the restored bundle, or on a first
     * creation the arguments, which may themselves be null.
     */
    protected var savedState: Bundle? = null

    protected abstract fun hasMenu(): Boolean

    protected abstract fun getFragmentLayout(): Int

    protected abstract fun initializeFragmentView()

    protected abstract fun initializeFragmentContent()

    protected abstract fun initializeFragmentLazyContent()

    abstract fun getFragmentName(): String

    abstract fun onScrollToTop()

    protected open fun loadSavedInstanceState(savedInstanceState: Bundle?) {}

    protected open fun saveInstanceState(outState: Bundle) {}

    protected fun shouldNotTrackAsScreen() = false

    protected fun initializeInflateContent() {
        setHasOptionsMenu(hasMenu())

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(getFragmentLayout(), container, false)
        savedState = savedInstanceState
        initializeInflateContent()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (savedInstanceState == null) {
            savedState = arguments
        }

        loadSavedInstanceState(savedInstanceState)
        initializeFragmentView()

        // Posting runs content loading after initializeFragmentView and the rest of this creation
        // pass have finished on the main thread.
        Handler().post {
            initializeFragmentContent()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        saveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        try {
            SmartInspectionApplication.getInstance().eventBus.register(this)
        } catch (e: Exception) {
            // Registration errors are ignored
        }

        // This runs on every start, not only the first, so lazy content is loaded again each time
        // the fragment comes back to the started state.
        Handler().post {
            initializeFragmentLazyContent()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not an Activity.
        activityContext = context as Activity
    }

    override fun onStop() {
        try {
            SmartInspectionApplication.getInstance().eventBus.unregister(this)
        } catch (e: Exception) {
            // Unregistration errors are ignored
        }
        super.onStop()
    }


    private fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
        // Works on the child fragment manager; commit schedules the change rather than applying it
        // at once.
        beginTransaction().func().commit()
    }

    protected fun addFragment(fragment: Fragment, frameId: Int) {
        childFragmentManager.inTransaction { add(frameId, fragment) }
    }

    protected fun replaceFragment(fragment: Fragment, frameId: Int) {
        childFragmentManager.inTransaction { replace(frameId, fragment) }
    }
}
