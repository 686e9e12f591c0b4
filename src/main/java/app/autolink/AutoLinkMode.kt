/*
 * Base type for link kinds; the mode name is accepted but not stored.
 */
package app.autolink

abstract class AutoLinkMode(modeName: String?)
