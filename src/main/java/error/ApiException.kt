/*
 * Defines an API error carrying only a message, passed to PlayerException.
 */
package error

public class ApiException constructor(detailMessage: String): PlayerException(detailMessage)
