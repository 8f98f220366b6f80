package ae.gov.dm.smart_inspection.utils.routeplanning

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import java.util.Collections
import java.util.Random

class PathHelper {

    companion object {

        /**
         * Return a path length when given a state, or the locations order in a list
         */
        fun calculateRouteLength(route: List<LocationObject>) : Float {
            var routeLength = 0.0f

            // Sums only consecutive legs, so the route is not closed back to the start. Lists of
            // zero or one element give 0 because the range is empty.
            for(locationIndex in 0..(route.size - 2)) {
                val currentNode = route[locationIndex]
                val nextNode = route[locationIndex + 1]

                val distance = getDistance(currentNode.pos, nextNode.pos)
                routeLength += distance
            }

            return routeLength
        }

        /**
         * Use built in android calculation to find linear distance between two locations.
         */
        fun getDistance(location1: LatLng, location2: LatLng): Float {
            val results = FloatArray(1)
            // Writes the distance in metres into results[0]; the array must have at least one
            // element.
            Location.distanceBetween(location1.latitude, location1.longitude, location2.latitude, location2.longitude, results)
            return results[0]
        }

        /**
         * From List manipulation, generates a neighbouring answer in Travelling Salesman
         * Will swap two random points in the list
         * Will not swap first or last nodes
         * Does nothing if the list has too few inner points to swap
         */
        fun swapRandomPoints(route: List<LocationObject>) {
            // Check we have at least two inner elements to swap
            if (route.size < 4)
                return

            // Choose two unique indexes to swap
            var index1 : Int
            var index2 : Int
            // Retries until the indexes differ. With size 4 the only choices are 1 and 2, so each
            // try succeeds half the time. The list must be mutable at runtime, since
            // Collections.swap changes it in place.
            do {
                index1 = getRandomNumberBetween(1, route.size - 2) // exclude the first and last one
                index2 = getRandomNumberBetween(1, route.size - 2)
            } while(index1 == index2)

            // Swap list elements
            Collections.swap(route, index1, index2)
        }

        fun calculateInverseDistance(route: List<LocationObject>) : Float {

            // Set up our fitness result
            val routeLength = calculateRouteLength(route)

            // Negated length, so a shorter route gives a larger value: 1200 m gives -1200.
            return -1 * routeLength
        }

        /**
         * Created a random number between two bounds
         */
        fun getRandomNumberBetween(lower: Int, upper: Int): Int {
            val random = Random()
            // Both bounds are inclusive: (1, 3) gives nextInt(3) + 1, which is 1, 2 or 3. If upper
            // < lower, nextInt gets a bound of zero or less and throws.
            return random.nextInt((upper - lower) + 1) + lower
        }

        /**
         * Shuffles a copy of the inner part of the list; the given list is returned as it is.
         */
        fun randomShuffle(route: MutableList<LocationObject>): MutableList<LocationObject> {
            val splicedList = (route.subList(1, route.size - 2)) // takes a spliced part of it
            val shuffled = splicedList.toMutableList()
            shuffled.shuffle(Random()) // shuffles the copy so is random order

            return route
        }
    }
}
