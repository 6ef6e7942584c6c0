package app.util.stat

import io.reactivex.functions.Predicate

/**
 * One named filter of a query and how many items it let through ([passCount]), turned away
 * ([failCount]) and saw in all ([totalCount]).
 */
class FilterStat<T>(val predicate: Predicate<T>, val name: String) {
    var passCount = 0
    var failCount = 0
    var totalCount = 0
}
