package unnamed

/**
 * The bus data the screens ask the backend for.
 */
object BusLineRepository {

    // city list and regions (city choice)


    // weather (home tab)


    // a line at a station (line detail)

}
