/*
 * Wraps card data with its panel type; equality and hash use only the type, so same-type cards
 * compare equal.
 */
package app.home.card

data class HomePageCard(val cardType: PanelType, val data: Any) {
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else {
            if (other !is HomePageCard) return false
            this.cardType == other.cardType
        }
    }

    override fun hashCode(): Int = this.cardType.code
}
