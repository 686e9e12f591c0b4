/*
 * The single link mode for URLs, passing "Url" as its name.
 */
package app.autolink

object UrlMode : AutoLinkMode("Url")
