package app.base

/**
 * Row holding only a title. It passes 0 to IntHolder, unlike the 1 and 2 used by package and
 * preset rows.
 */
class TitleItem(val title: String) : IntHolder(0)
