/*
 * Request options with no fields, so every instance passed to a consent request carries no
 * settings.
 */
package app.consent;

public class ConsentRequestParams {
}
