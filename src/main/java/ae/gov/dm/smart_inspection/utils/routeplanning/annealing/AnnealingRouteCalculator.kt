package ae.gov.dm.smart_inspection.utils.routeplanning.annealing

import ae.gov.dm.smart_inspection.utils.routeplanning.LocationObject
import ae.gov.dm.smart_inspection.utils.routeplanning.PathHelper
import java.util.Random
import kotlin.math.exp

/**
 * Orders the points of a route by simulated annealing so that the route is short. The first point
 * (the start) and the last point stay where they are; only the points between them are reordered.
 */
class AnnealingRouteCalculator {

    companion object {
        private const val ITERATIONS = 20000
        // The temperature falls by this factor per iteration, to about e^-10 of its start.
        private const val COOLING_RATE = 0.9995
    }

    private val random = Random()

    /**
     * Returns a new list holding the same points in the shortest visiting order found. Lists with
     * fewer than two inner points come back in their given order.
     */
    fun calculate(route: List<LocationObject>): List<LocationObject> {
        var current = ArrayList(route)
        var currentLength = PathHelper.calculateRouteLength(current)
        var best = ArrayList(current)
        var bestLength = currentLength
        if (route.size < 4) {
            return best
        }

        // Starting at a tenth of the route's length lets early steps accept clearly longer routes.
        var temperature = maxOf(currentLength.toDouble() / 10, 1.0)
        for (i in 0 until ITERATIONS) {
            val candidate = ArrayList(current)
            PathHelper.swapRandomPoints(candidate)
            val candidateLength = PathHelper.calculateRouteLength(candidate)

            // Shorter routes are always taken; longer ones with a chance that shrinks as it cools.
            val delta = (candidateLength - currentLength).toDouble()
            if (delta <= 0 || random.nextDouble() < exp(-delta / temperature)) {
                current = candidate
                currentLength = candidateLength
                if (currentLength < bestLength) {
                    best = ArrayList(current)
                    bestLength = currentLength
                }
            }
            temperature *= COOLING_RATE
        }
        return best
    }
}
