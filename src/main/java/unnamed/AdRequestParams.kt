package unnamed

/**
 * The extra settings of an ad request; the callers set none.
 */
class AdRequestParams
