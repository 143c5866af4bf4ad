package router

/**
 * A named route handler that yields a result of type T.
 */
interface IRouteHandler<T>
