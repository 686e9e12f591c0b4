/*
 * A nameless link mode whose constructor is protected.
 */
package app.autolink

class DefaultMode protected constructor() : AutoLinkMode(null)
