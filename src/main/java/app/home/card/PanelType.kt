/*
 * Home page card kinds; each code serves as HomePageCard's hash.
 */
package app.home.card

enum class PanelType(val code: Int) {
    MOMENT          (0),
    SHORTCUT        (1),
    MESSAGE         (2),
    ADD_MEDIA       (3),
    TOOLS          (4),
    INTELLI_CREATION(5),
}
