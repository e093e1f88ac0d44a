/*
 * Holds the value types of bill parsing: the parsed bill, its money direction and failure status,
 * and a scored amount candidate. It also defines a function object that merges BillParser's status
 * keyword tables into one list.
 */
package app.obrabex.bridge

/** What BillParser read from one payment screen or notification; status is null for a usable bill. */
data class BillResult(
    @JvmField val direction: TransactionDirection?,
    @JvmField val amountCents: Long?,
    @JvmField val happenedAt: Long?,
    @JvmField val counterparty: String?,
    @JvmField val paymentMethod: String?,
    @JvmField val merchantCategory: String?,
    @JvmField val note: String?,
    @JvmField val confidence: Double,
    @JvmField val status: ParseStatus?,
)

/** Which way the money moved; key is the kind name the keyword tables are keyed by. */
enum class TransactionDirection(@JvmField val key: String) {
    /**
     * Each key equals its constant's name, and direction.key is the value a saved draft stores
     * under kind.
     */
    expense("expense"),
    income("income"),
}

/** Why a text gave no usable bill. */
enum class ParseStatus(@JvmField val label: String) {
    /**
     * Each label spells its constant's name exactly.
     */
    unrecognized("unrecognized"),
    failed("failed"),
    processing("processing"),
    transfer("transfer"),
    ambiguous("ambiguous"),
}

/** One amount found in a segment, with its score and the sign it was written with. */
data class AmountCandidate(val cents: Long, val score: Int, val signedDirection: TransactionDirection?)

/** Kind 0: the status phrases that mark a line as part of a bill (every status table at once). */
class NoiseWordSource(val kind: Int) : () -> List<String> {
    /**
     * The six tables are concatenated in this order and distinct keeps each phrase's first
     * occurrence, so a phrase found in two tables appears once at its earlier place; kind does not
     * affect the result.
     */
    override fun invoke(): List<String> = (
        BillParser.failedKeywords +
            BillParser.processingKeywords +
            BillParser.transferKeywords +
            BillParser.refundKeywords +
            BillParser.incomeHintKeywords +
            BillParser.expenseHintKeywords
        ).distinct()
}
