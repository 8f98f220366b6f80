/*
 * Shows inspection tasks as markers on a Google map and, for a chosen marker, draws a driving
 * route from the cached device location and fills a summary card. initializeFragmentView requests
 * the map, and onMapReady sets padding, the location layer, the style and the first camera before
 * updateMapMarkers draws the markers; updateTasks swaps the list and redraws. A marker tap or an
 * OnSelectedPathSuggestion event sets selectedTask, asks for directions and refreshes the card 50
 * ms later. A drawn route zooms the camera to itself 2 s later, but only if the same task is still
 * selected. Lifecycle callbacks are forwarded to the MapView.
 */
package ae.gov.dm.smart_inspection.fragments

import ae.gov.dm.smart_inspection.R
import ae.gov.dm.smart_inspection.activities.InspectionTaskActionsActivity
import ae.gov.dm.smart_inspection.cache.MyLocationCache
import ae.gov.dm.smart_inspection.events.OnSelectedPathSuggestion
import ae.gov.dm.smart_inspection.models.inspection.InspectionTask
import ae.gov.dm.smart_inspection.utils.CommonMethods
import ae.gov.dm.smart_inspection.utils.DateUtils
import ae.gov.dm.smart_inspection.utils.LatLngUtils
import ae.gov.dm.smart_inspection.utils.ViewUtils

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat

import com.akexorcist.googledirection.DirectionCallback
import com.akexorcist.googledirection.GoogleDirection
import com.akexorcist.googledirection.model.Direction
import com.amalbit.trail.RouteOverlayView
import com.crashlytics.android.Crashlytics
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.wunderlist.slidinglayer.SlidingLayer

import de.greenrobot.event.Subscribe

import kotlin.math.roundToInt

import timber.log.Timber

class InspectionsMapFragment : BaseFragment, OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    /**
     * Assigned only in onMapReady; updateMapMarkers checks isInitialized before touching it,
     * because tasks can arrive before the map does.
     */
    private lateinit var gMap: GoogleMap
    private lateinit var gMapView: MapView
    /**
     * The task whose card and route are shown; null hides the card. The delayed zoom in buildRoute
     * compares against it so that it can drop zooms for a task that is no longer selected.
     */
    private var selectedTask: InspectionTask? = null
    /**
     * Kept as a field so onDestroy can cancel route zooms that are still pending.
     */
    private val routeBoundsHandler = Handler()

    /**
     * Source of both the markers and the id lookups in findTaskWithID; updateTasks replaces it.
     */
    private var list: List<InspectionTask> = ArrayList()
    /**
     * When true, the card gets the longer start margin and the map gets side padding in
     * onMapReady.
     */
    private var fromLandingPage: Boolean = false

    /**
     * Markers from the latest redraw, each tagged with its task id; findMarkerWithID searches it.
     */
    private var markerList = ArrayList<Marker>()

    constructor() : super()

    /**
     * These values are stored in fields, not in the arguments Bundle, so an instance rebuilt
     * through the no-argument constructor starts with an empty list and fromLandingPage false.
     */
    constructor(list: List<InspectionTask>, fromLandingPage: Boolean) {
        this.list = list
        this.fromLandingPage = fromLandingPage
    }

    override fun initializeFragmentContent() { }

    override fun initializeFragmentView() {
        gMapView = requireView().findViewById(R.id.inspection_tasks_map)
        // The map is requested before MapView.onCreate runs, and setup continues in onMapReady;
        // the fragment's arguments Bundle is what the MapView receives as its saved state.
        gMapView.getMapAsync(this)
        gMapView.onCreate(this.arguments)

        setupInspectionCardMargins()
    }

    /**
     * Only the start margin depends on fromLandingPage; the end and bottom margins always use the
     * standard dimensions, and the last value passed is 0.
     */
    private fun setupInspectionCardMargins() {
        val marginSideDimension: Int = if (fromLandingPage) {
            R.dimen.margin_card_on_map_horizontal_long
        } else {
            R.dimen.margin_card_on_map_horizontal
        }

        val marginStart = ViewUtils.getDpFromRes(
            activityContext,
            marginSideDimension
        ).toInt()

        val marginEnd = ViewUtils.getDpFromRes(
            activityContext,
            R.dimen.margin_card_on_map_horizontal
        ).toInt()

        val marginBottom = ViewUtils.getDpFromRes(
            activityContext,
            R.dimen.margin_card_on_map_vertical
        ).toInt()

        val inspectionItemCard = requireView().findViewById<CardView>(R.id.selected_inspection_card)
            ViewUtils.setLayoutMargins(
                inspectionItemCard,
                marginStart, marginEnd, marginBottom, 0
            )
    }

    override fun initializeFragmentLazyContent() { }

    override fun getFragmentLayout(): Int {
        return R.layout.fragment_inspection_tasks_view_map
    }

    override fun getFragmentName(): String {
        return "Inspection Tasks Map"
    }

    override fun hasMenu(): Boolean {
        return false
    }

    override fun onScrollToTop() {

    }

    override fun onMapReady(map: GoogleMap) {
        gMap = map

        // Space is reserved beside the map only on the landing page; otherwise the side padding is
        // 0.
        val marginDockFromSide = if (fromLandingPage) {
            ViewUtils.getDpFromRes(
                activityContext,
                R.dimen.margin_card_on_map_horizontal_long
            ).toInt()
        } else {
            0
        }

        // Adjust padding so Google's UI elements do not overlap with inspection items
        val paddingTop = ViewUtils.getDpFromRes(
            activityContext,
            R.dimen.margin_map_ui_top
        ).toInt()
        // GoogleMap.setPadding takes left, top, right, bottom, so in Arabic (right-to-left) the
        // reserved space goes on the right and otherwise on the left.
        if (CommonMethods.isAppArabic(activityContext)) {
            gMap.setPadding(0, paddingTop, marginDockFromSide, 0)
        } else {
            gMap.setPadding(marginDockFromSide, paddingTop, 0, 0)
        }

        // The location dot and button are enabled only if fine location is already granted; this
        // method does not request the permission.
        if (ContextCompat.checkSelfPermission(
                activityContext,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED) {
            gMap.isMyLocationEnabled = true
            val uiSettings = gMap.uiSettings
            uiSettings.isMyLocationButtonEnabled = true
        }


        // Set map's theme
        val errorMessageMapStyle = getString(R.string.error_message_could_not_load_map_style)
        // setMapStyle returns false when the style cannot be parsed, and loading the raw resource
        // can throw; both cases show the same alert, and only the thrown case is also logged.
        try {
            val themeID: Int = if (CommonMethods.isApplicationDarkMode(activityContext)) {
                R.raw.map_dark
            } else {
                R.raw.map_light
            }

            val success = gMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(activityContext, themeID)
            )
            if (!success) {
                CommonMethods.showAlert(activityContext, errorMessageMapStyle, false)
            }
        } catch (e: Exception) {
            Timber.e(errorMessageMapStyle)
            CommonMethods.showAlert(activityContext, errorMessageMapStyle, false)
        }

        // The camera starts at zoom 10 on the latest cached location, or on the default location
        // if there is none yet; updateMapMarkers then animates to the marker bounds.
        var location = MyLocationCache.defaultLocation
        if (MyLocationCache.getInstance().latestLocation != null) {
            location = MyLocationCache.getInstance().latestLocation
        }

        val position = CameraPosition.Builder()
                .target(location)
                .zoom(10f)
                .build()
        gMap.moveCamera(CameraUpdateFactory.newCameraPosition(position))

        // The route overlay draws in screen coordinates, so every camera move passes it the new
        // projection and camera position to keep the drawn route aligned with the map.
        gMap.setOnCameraMoveListener {
            val view = requireView().findViewById<RouteOverlayView>(R.id.map_overlay_view)
            view.onCameraMove(gMap.projection, gMap.cameraPosition)
        }

        updateMapMarkers()

    }

    fun updateTasks(list: List<InspectionTask>) {
        this.list = list
        updateMapMarkers()
    }

    /**
     * Redraws everything from scratch. The bounds are first seeded around the user's or the
     * default position with the radius argument 2000.0. Only tasks with a valid location get a
     * marker, and each marker extends the bounds.
     */
    private fun updateMapMarkers() {
        if (!this::gMap.isInitialized) {
            return
        }

        val builder = LatLngBounds.Builder()

        markerList.clear()

        // gMap.clear removes the map's own markers; a route drawn in the RouteOverlayView is a
        // separate view and is not cleared by this call.
        gMap.clear()

        if (MyLocationCache.getInstance().latestLocation != null) {
            val location = MyLocationCache.getInstance().latestLocation
            LatLngUtils.adjustBoundsAroundPosition(builder, location, 2000.0)
        } else {
            val location = MyLocationCache.defaultLocation
            LatLngUtils.adjustBoundsAroundPosition(builder, location, 2000.0)
        }

        for (task in list) {
            val markerOptions = MarkerOptions()

            if (InspectionTask.isLocationValid(task)) {
                val location = if (InspectionTask.isLocationValid(task)) {
                    InspectionTask.latLng(task)!!
                } else {
                    MyLocationCache.defaultLocation
                }
                markerOptions.position(location)
                markerOptions.title(task.businessName)

                builder.include(location)

                val marker = gMap.addMarker(markerOptions)
                // The tag holds the task id as an Int; onMarkerClick reads it back through
                // toString, and findMarkerWithID compares it with ==.
                marker.tag = (task.id)
                markerList.add(marker)
                // The listeners are registered only when at least one marker is added. Closing an
                // info window counts as deselecting, through onMarkerClick(null).
                gMap.setOnMarkerClickListener(this)
                gMap.setOnInfoWindowCloseListener {
                    onMarkerClick(null)
                }
            }
        }

        // The MapView's current width and height and a 24 dp padding converted to pixels are
        // passed explicitly. Any exception while building the bounds or the update is logged, and
        // the camera stays where it was.
        try {
            val width = gMapView.width
            val height = gMapView.height
            val padding = ViewUtils.dpToPixels(activityContext, 24F).roundToInt()

            val cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), width, height, padding)
            try {
                gMap.animateCamera(cameraUpdate)
            } catch ( e: Exception) {
                Timber.e(e, "Error animating map")
            }
        } catch (e: Exception) {
            Timber.e(e, "Error animating map")
        }

    }

    /**
     * Linear search that returns the first task with the matching id, or null.
     */
    private fun findTaskWithID(id: Int): InspectionTask? {
        for (task in list) {
            if (task.id == id) {
                return task
            }
        }
        return null
    }

    /**
     * A null marker (an info window closed, or an event with no marker) clears the selection.
     * Example: tag 42 becomes "42" and then 42, which is looked up in list.
     */
    override fun onMarkerClick(marker: Marker?): Boolean {
        val task = marker?.let { findTaskWithID(it.tag.toString().toInt()) }

        // A route is requested only when the selection changes, so tapping the same marker again
        // does not send a new directions request.
        if (this.selectedTask != task) {
            this.selectedTask = task
            requestRouteForTask(task)
        }
        selectedTask = task

        // The card update is deferred by 50 ms rather than run inside the click callback.
        Handler().postDelayed({
            checkForSelectedInspection()
        }, 50)

        // Returning false lets the map also apply its default marker-click behaviour, which
        // includes showing the info window.
        return false
    }

    /**
     * Clears any drawn route first, even when task is null. Lookup failures on the overlay are
     * ignored, and failures while building or sending the request go to Crashlytics.
     */
    private fun requestRouteForTask(task: InspectionTask?) {
        try {
            val view = requireView().findViewById<RouteOverlayView>(R.id.map_overlay_view)
            view.removeRoutes()
        } catch (e: Exception) { }

        if (task == null) {
            return
        }

        try {
            val request = GoogleDirection.withServerKey(getString(R.string.google_api_key))
                .from(MyLocationCache.getInstance().latestLocation)
                .to(InspectionTask.latLng(task))
                .transportMode("driving")
            request.execute(object: DirectionCallback {
                override fun onDirectionSuccess(direction: Direction?, rawBody: String?) {
                    try {
                        // Only the first route's overview polyline is drawn; a null direction or
                        // an empty route list ends in the catch and is only logged.
                        val route = direction!!.routeList[0]
                        val polyline = route.overviewPolyline
                        buildRoute(task, polyline.pointList)
                    } catch (e: Exception) {
                        Crashlytics.log("Couldn't draw route for selected marker")
                    }

                }

                // On failure no route is shown, because the overlay is cleared again.
                override fun onDirectionFailure(t: Throwable?) {
                    try {
                        val view = requireView().findViewById<RouteOverlayView>(R.id.map_overlay_view)
                        view.removeRoutes()
                    } catch (e: Exception) { }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            Crashlytics.logException(e)
        }
    }

    /**
     * Draws the route on the overlay, then schedules the camera to fit the route 2000 ms later.
     * Example: tap A, then B within 2 s; A's runnable sees selectedTask equal to B and does
     * nothing.
     */
    private fun buildRoute(task: InspectionTask?, route: List<LatLng>?) {
        val view = requireView().findViewById<RouteOverlayView>(R.id.map_overlay_view)
        view.removeRoutes()

        if (route == null) {
            return
        }

        val routeObject = com.amalbit.trail.Route.Builder(
            requireView().findViewById<RouteOverlayView>(R.id.map_overlay_view)
        )
            .setRouteType(RouteOverlayView.RouteType.PATH)
            .setCameraPosition(gMap.cameraPosition)
            .setProjection(gMap.projection)
            .setLatLngs(route)
            .setBottomLayerColor(ContextCompat.getColor(activityContext, R.color.colorPositive))
            .setTopLayerColor(ContextCompat.getColor(activityContext, R.color.colorAccent))
            .create()

        routeBoundsHandler.postDelayed(Runnable {
            if (this.selectedTask == task) {
                val bounds = LatLngBounds.builder()
                // Every route point goes into the bounds, so the camera fits the whole path using
                // the MapView's size and a 24 dp padding.
                for (i in route.indices) {
                    bounds.include(LatLng(route[i].latitude, route[i].longitude))
                }

                val width = gMapView.width
                val height = gMapView.height
                val padding = ViewUtils.dpToPixels(activityContext, 24F).roundToInt()

                val cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds.build(), width, height, padding)
                try {
                    gMap.animateCamera(cameraUpdate)
                } catch ( e: Exception) {
                    Timber.e(e, "Error animating map")
                }
            }
        }, 2000)
    }

    /**
     * Fills the card from selectedTask as it is when the delayed post runs, or hides the card when
     * there is none.
     */
    private fun checkForSelectedInspection() {
        val task = selectedTask
        if (task != null) {
            val selectedInspectionId = requireView().findViewById<TextView>(R.id.selected_inspection_id)
            selectedInspectionId.text = task.id.toString()

            val selectedInspectionType = requireView().findViewById<TextView>(R.id.selected_inspection_type)
            selectedInspectionType.text = task.inspectionTypeName

            val selectedInspectionScheduledDate = requireView().findViewById<TextView>(R.id.selected_inspection_scheduled_time)
            selectedInspectionScheduledDate.text = DateUtils.formatDateForInspection(task.scheduleDate)

            val viewInspectionButton = requireView().findViewById<AppCompatButton>(R.id.button_view_inspection)

            // Add action to next button
            viewInspectionButton.setOnClickListener {
                val nextScreen = Intent(activityContext, InspectionTaskActionsActivity::class.java)
                nextScreen.putExtra(InspectionTaskActionsActivity.INTENT_EXTRA_TASK_ID, task.id)
                startActivity(nextScreen)
            }

            val card = requireView().findViewById<CardView>(R.id.selected_inspection_card)
            card.visibility = View.VISIBLE
        } else {
            val card = requireView().findViewById<CardView>(R.id.selected_inspection_card)
            card.visibility = View.GONE
        }
    }

    /**
     * Compares each marker's tag with the boxed Int id; the first match is returned, or null if
     * none matches.
     */
    private fun findMarkerWithID(id: Int): Marker? {
        for (marker in markerList) {
            if (marker.tag == id) {
                return marker
            }
        }
        return null
    }

    /**
     * MapView needs the host's lifecycle calls forwarded to it; this method and the overrides
     * below each pass one on.
     */
    override fun onResume() {
        super.onResume()
        gMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        gMapView.onPause()
    }

    override fun onStart() {
        super.onStart()
        gMapView.onStart()
    }

    override fun onStop() {
        super.onStop()
        gMapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending route zooms are cancelled so none runs after the map is destroyed.
        routeBoundsHandler.removeCallbacksAndMessages(null)
        gMapView.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        gMapView.onSaveInstanceState(outState)
    }

    /**
     * Event handler for a picked path suggestion. The marker is looked up by entryID, and its info
     * window is shown. The camera pans over 250 ms, then onMarkerClick updates the selection (null
     * clears it). Finally the suggestions slider is closed with animation if the layout contains
     * it.
     */
    @Subscribe
    fun OnEvent(event: OnSelectedPathSuggestion) {
        val marker = findMarkerWithID(event.entryID)
        marker?.showInfoWindow()
        // A task without a marker (no valid location, or the map not ready yet) leaves the camera
        // where it is.
        if (marker != null) gMap.animateCamera(CameraUpdateFactory.newLatLng(marker.position), 250, null)

        onMarkerClick(marker)

        // Close the slider
        val slider: SlidingLayer? = requireView().findViewById(R.id.slider_path_suggestions)
        if (slider != null) {
            slider.closeLayer(true)
        }
    }
}
