/*
 * Turns a list of on-screen text lines into one payment record with amount in cents, direction,
 * time, counterparty, payment method, category, confidence and a status. parseBill normalizes the
 * lines and cuts them into segments around anchor lines. Each segment is parsed on its own:
 * amounts are scored, direction and status come from keyword lists, and the other fields follow.
 * The segment results are then reconciled into one answer. All keyword lists come from
 * TransactionKeywords, and the only state the object holds is the lazily loaded noise-word list.
 */
package app.obrabex.bridge

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs

object BillParser {
    val failedKeywords = TransactionKeywords.failedStatuses
    val processingKeywords = TransactionKeywords.processingStatuses
    val transferKeywords = TransactionKeywords.transferStatuses
    val refundKeywords = TransactionKeywords.refundStatuses
    val incomeHintKeywords = TransactionKeywords.receivedStatuses
    val expenseHintKeywords = TransactionKeywords.paidStatuses
    val excludeKeywords = TransactionKeywords.excludedAmountLabels
    val amountLabels = TransactionKeywords.paidAmountHeaders
    val totalLabels = TransactionKeywords.totalLabels
    /**
     * Loaded once, on first access, through NoiseWordSource(0). Noise words anchor segments in
     * parseBill and cut counterparty names short.
     */
    val noiseWords: List<String> by lazy(NoiseWordSource(0))
    /**
     * Optional sign, then either a currency-marked number with optional one or two decimals and an
     * optional trailing unit, or a bare number that needs the trailing unit or one or two
     * decimals. "12.50" and "1,234.5" match, but a plain "2024" does not. The lookarounds stop a
     * match from starting or ending inside a longer number.
     */
    val amountPattern = Regex("(?<![\\d.]|\\d,)[+-]?(?:(?:[\u00A5\uFFE5]|(?i:RMB|CNY)) ?(?:\\d{1,3}(?:,\\d{3})+|\\d+)(?:\\.\\d{1,2})?(?: ?\u5143)?|(?:\\d{1,3}(?:,\\d{3})+|\\d+)(?:(?:\\.\\d{1,2})? ?\u5143|\\.\\d{1,2}))(?![\\d.]|,\\d)")
    /**
     * A four-digit year, then month and day split by dash or slash or by the character separators
     * used in the matching parse formats, then a time with optional seconds.
     */
    val dateTimePattern = Regex("\\d{4}(?:[-/]\\d{1,2}[-/]\\d{1,2}|\u5e74\\d{1,2}\u6708\\d{1,2}\u65e5) \\d{1,2}:\\d{2}(?::\\d{2})?")
    val dateFallbackPattern = Regex("\\d{4}(?:[-/]\\d{1,2}[-/]\\d{1,2}|\u5e74\\d{1,2}\u6708\\d{1,2}\u65e5)")
    /**
     * Month and day with no year, plus an optional time. The year is later taken from the capture
     * time.
     */
    val timePattern = Regex("\\d{1,2}\u6708\\d{1,2}\u65e5(?: \\d{1,2}:\\d{2}(?::\\d{2})?)?")
    /**
     * One of four day words followed by a clock time. The two words checked later in parseBill
     * move the date back one day.
     */
    val timeFallbackPattern = Regex("(?:\u4eca\u5929|\u4eca\u65e5|\u6628\u5929|\u6628\u65e5) \\d{1,2}:\\d{2}(?::\\d{2})?")

    /**
     * Case-insensitive substring test. An empty keyword list always gives false.
     */
    fun matchesAny(line: String, keywords: List<String>): Boolean = keywords.any { token ->
        line.contains(token, true)
    }

    /**
     * Placeholder result with every field null and confidence 0, carrying only the status.
     */
    fun emptyResult(status: ParseStatus): BillResult = BillResult(
        direction = null,
        amountCents = null,
        happenedAt = null,
        counterparty = null,
        paymentMethod = null,
        merchantCategory = null,
        note = null,
        confidence = 0.0,
        status = status,
    )

    /**
     * Normalizes the line before comparing it, so full-width or oddly spaced text still matches
     * the noise words and the amount and total labels.
     */
    fun containsNoiseWord(line: String): Boolean {
        return (noiseWords + amountLabels + totalLabels).any { word ->
            normalizeWidth(line).contains(word, true)
        }
    }

    fun hasCurrencySymbol(line: String): Boolean {
        return line.contains('\u00A5') ||
            line.contains('\uFFE5') ||
            line.contains("\u5143", false) ||
            line.contains("RMB", true) ||
            line.contains("CNY", true)
    }

    // Smallest distance from the position to the end of any keyword found in the line.
    fun nearestDistance(line: String, position: Int, keywords: List<String>): Int? {
        // Only the first occurrence of each keyword is measured, and the distance is absolute, so
        // a label after the amount counts too. For "Total 12.00" with keyword "Total", the end is
        // 0 + 5 and the amount starts at 6, giving 1. The result is null when no keyword occurs.
        return keywords.mapNotNull { keyword ->
            val start = line.indexOf(keyword, 0, true)
            start.takeIf { offset -> offset >= 0 }?.let { abs(position - (keyword.length + it)) }
        }.minOrNull()
    }

    /**
     * Full-width ASCII forms are shifted down by 0xFEE0, so U+FF11 becomes '1', and several dash
     * variants become '-'. The result is trimmed, whitespace runs including no-break and
     * ideographic spaces collapse to one space, and zero-width characters are removed.
     */
    fun normalizeWidth(value: String): String {
        return buildString(value.length) {
            value.forEach { char ->
                append(
                    when (char) {
                        in '\uFF01'..'\uFF5E' -> (char.code - 0xFEE0).toChar()

                        '\uFF0C' -> ','
                        '\uFF0E' -> '.'
                        '\uFF1A' -> ':'
                        '\u2212', '\u2010', '\u2011', '\u2012', '\u2013', '\u2014', '\uFE63' -> '-'
                        else -> char
                    },
                )
            }
        }.trim()
            .replace(Regex("[\\s\u00A0\u3000]+"), " ")
            .replace(Regex("[\u200B-\u200F\u2060\uFEFF]"), "")
    }

    /**
     * Returns a result even when nothing is found, marked by status and not by an exception.
     * packageName is used only as the last hint for the payment method.
     */
    fun parseBill(screenTexts: List<String>, capturedAt: Long, packageName: String?): BillResult {
        // Normalizes the lines, drops empty ones and collapses only consecutive duplicates, so
        // ["a","a","b","a"] becomes ["a","b","a"]. At most 200 lines are kept.
        val normalizedLines = screenTexts
            .map(::normalizeWidth)
            .filter(String::isNotEmpty)
            .fold(mutableListOf<String>()) { current, line ->
                if (current.lastOrNull() != line) {
                    current += line
                }
                current
            }
            .take(200)
        if (normalizedLines.isEmpty()) {
            return emptyResult(ParseStatus.unrecognized)
        }
        // Lines that anchor a bill; amount and total labels are the fallback anchors.
        val anchorLineIndexes = normalizedLines.indices
            .filter { index -> matchesAny(normalizedLines[index], noiseWords) }
            .ifEmpty {
                normalizedLines.indices.filter { index -> matchesAny(normalizedLines[index], amountLabels + totalLabels) }
            }
        // Anchor indexes one apart or closer merge into one group, so anchors [3,4,10] give groups
        // [3,4] and [10].
        val segments = if (anchorLineIndexes.isNotEmpty()) {
            val groups = anchorLineIndexes
                .fold(mutableListOf<MutableList<Int>>()) { collected, anchorIndex ->
                    val current = collected.lastOrNull()
                    if (current != null && anchorIndex - current.last() <= 1) {
                        current += anchorIndex
                    } else {
                        collected += mutableListOf(anchorIndex)
                    }
                    collected
                }
            // Each group of adjacent anchors gets up to 12 lines around it, split halfway to its neighbours.
            groups.mapIndexed { index, group ->
                val previousGroup = groups.getOrNull(index - 1)
                val nextGroup = groups.getOrNull(index + 1)
                val lowerBound = if (previousGroup != null) (previousGroup.last() + group.first()) / 2 + 1 else 0
                val upperBound = if (nextGroup != null) (nextGroup.first() + group.last()) / 2 else normalizedLines.size - 1
                val start = maxOf(0, maxOf(group.first() - 12, lowerBound))
                val end = minOf(normalizedLines.size - 1, minOf(group.last() + 12, upperBound))
                normalizedLines.subList(start, end + 1)
            }
        } else {
            // With no anchor at all, the whole screen is one segment.
            listOf(normalizedLines)
        }
        // Each segment becomes its own BillResult, and these are reconciled after the loop.
        val candidates = segments.map { segment ->
            val joinedSegment = segment.joinToString("\n").take(20_000)
            val scoredCandidates = mutableListOf<AmountCandidate>()
            segment.forEachIndexed { lineIndex, line ->
                amountPattern.findAll(line).forEach { match ->
                    val part = match.value.trim()
                    val position = match.range.first
                    val distanceToAmountHeader = nearestDistance(line, position, amountLabels)
                    val distanceToTotalLabel = nearestDistance(line, position, totalLabels)
                    val nearestLabelDistance = listOfNotNull(distanceToAmountHeader, distanceToTotalLabel).minOrNull()
                    val distanceToExcludedLabel = nearestDistance(line, position, excludeKeywords)
                    // An excluded label only rules the amount out when it is at least as close as an amount label.
                    if (distanceToExcludedLabel == null || (nearestLabelDistance != null && distanceToExcludedLabel > nearestLabelDistance)) {
                        val previousLine = segment.getOrNull(lineIndex - 1) ?: ""
                        val previousLineHasAmountLabel = matchesAny(previousLine, amountLabels)
                        val previousLineHasTotalLabel = matchesAny(previousLine, totalLabels)
                        // An amount directly below a line with an excluded label is dropped,
                        // unless its own line has a label or the previous line also carries an
                        // amount or total label.
                        if (nearestLabelDistance != null || !matchesAny(previousLine, excludeKeywords) || previousLineHasAmountLabel || previousLineHasTotalLabel) {
                            val decimalsString = part.trim()
                            // True only when the whole line is just a number with exactly two
                            // decimals.
                            val isBareDecimalLine = Regex("[+-]?(?:\\d{1,3}(?:,\\d{3})+|\\d+)\\.\\d{2}").matches(decimalsString) &&
                                normalizeWidth(line) == normalizeWidth(decimalsString)
                            // An amount needs some evidence: a currency marker, a line of its own,
                            // or a label on its line or the line above.
                            if (hasCurrencySymbol(part) || isBareDecimalLine || nearestLabelDistance != null || previousLineHasAmountLabel || previousLineHasTotalLabel) {
                                // Strips the currency markers, commas and sign, then splits on the
                                // point. For example, "-1,234.5" gives ["1234","5"].
                                val numeric = Regex("(?i)RMB|CNY").replace(part, "")
                                    .replace("\u00A5", "")
                                    .replace("\uFFE5", "")
                                    .replace("\u5143", "")
                                    .replace(",", "")
                                    .trim()
                                    .removePrefix("+")
                                    .removePrefix("-")
                                    .trim()
                                    .split(*charArrayOf('.'))
                                // More than two parts or an empty whole part gives no amount. One
                                // decimal digit counts as tenths, so "1234.5" becomes 123400 + 50
                                // = 123450 cents. Zero amounts and overflow fall out, because
                                // runCatching turns the ArithmeticException from the exact math
                                // into null.
                                val cents = if (numeric.size <= 2 && !numeric.firstOrNull().isNullOrBlank()) {
                                    numeric[0].toLongOrNull()?.let { yuan ->
                                        val fen = when (numeric.getOrNull(1)?.length ?: 0) {
                                            0 -> 0L
                                            1 -> numeric[1].toLongOrNull()?.times(10) ?: return@let null
                                            2 -> numeric[1].toLongOrNull() ?: return@let null
                                            else -> return@let null
                                        }
                                        runCatching { Math.addExact(Math.multiplyExact(yuan, 100L), fen) }.getOrNull()
                                    }?.takeIf { it in 1L..9_000_000_000_000_000L }
                                } else {
                                    null
                                }
                                if (cents != null) {
                                    // A label on the same line scores highest, minus its distance
                                    // capped at 100. A label on the previous line scores lower. A
                                    // marker or a bare decimal line adds 300, so an amount-header
                                    // match 3 characters away with a currency marker scores 1297 +
                                    // 300 = 1597.
                                    val baseScore = when {
                                        distanceToAmountHeader != null -> 1300 - distanceToAmountHeader.coerceAtMost(100)
                                        distanceToTotalLabel != null -> 1000 - distanceToTotalLabel.coerceAtMost(100)
                                        previousLineHasAmountLabel -> 800
                                        previousLineHasTotalLabel -> 600
                                        else -> 100
                                    }
                                    val adjustedScore = baseScore + if (hasCurrencySymbol(part) || isBareDecimalLine) 300 else 0
                                    // Only an explicit leading sign sets a direction here.
                                    // Unsigned amounts carry null.
                                    val direction = when (part.trim().firstOrNull()) {
                                        '-' -> TransactionDirection.expense
                                        '+' -> TransactionDirection.income
                                        else -> null
                                    }
                                    scoredCandidates += AmountCandidate(cents, adjustedScore, direction)
                                }
                            }
                        }
                    }
                }
            }
            val rankedCandidates = scoredCandidates.sortedByDescending { candidate -> candidate.score }
            // The best amount only counts when no other amount scores within 120 points of it.
            val rankedSelection: Pair<AmountCandidate?, Boolean> = run {
                // Candidates with the same cents as the best never count as rivals. If the best
                // scores 1597 and a different amount scores 1500, the gap of 97 is under 120, so
                // no amount is chosen and the segment is flagged ambiguous.
                val bestAmount = rankedCandidates.firstOrNull() ?: return@run Pair(null, false)
                val alternativeAmount = rankedCandidates.firstOrNull { candidate -> candidate.cents != bestAmount.cents }
                    ?: return@run Pair(bestAmount, false)
                if (bestAmount.score - alternativeAmount.score >= 120) {
                    Pair(bestAmount, false)
                } else {
                    Pair(null, true)
                }
            }
            val scoredAmount = rankedSelection.first
            // This signed direction is used only when the keyword hints below do not settle the
            // direction.
            val sign = scoredAmount?.signedDirection
            // The first keyword group that matches wins, in this order: failed, processing,
            // transfer, refund. The first three set a status with no direction, and a refund is
            // treated as income.
            val directionAndStatus: Pair<TransactionDirection?, ParseStatus?> = when {
                matchesAny(joinedSegment, failedKeywords) -> null to ParseStatus.failed
                matchesAny(joinedSegment, processingKeywords) -> null to ParseStatus.processing
                matchesAny(joinedSegment, transferKeywords) -> null to ParseStatus.transfer
                matchesAny(joinedSegment, refundKeywords) -> TransactionDirection.income to null
                else -> {
                    val receivedHint = matchesAny(joinedSegment, incomeHintKeywords)
                    // When both hint groups match, or neither does, the amount's sign decides, and
                    // with no sign the result is ambiguous.
                    if (receivedHint == matchesAny(joinedSegment, expenseHintKeywords)) {
                        if (sign != null) {
                            sign to null
                        } else {
                            null to ParseStatus.ambiguous
                        }
                    } else {
                        val kind = if (receivedHint) TransactionDirection.income else TransactionDirection.expense
                        // A sign that contradicts the single matching hint makes the segment
                        // ambiguous and does not override the hint.
                        if (sign != null && sign != kind) {
                            null to ParseStatus.ambiguous
                        } else {
                            kind to null
                        }
                    }
                }
            }
            val counterpartyNames = mutableListOf<String>()
            // Trying longer headers first means a header that contains a shorter one is the one
            // matched and cut off.
            val counterpartyHeadersLongestFirst = TransactionKeywords.counterpartyHeaders.sortedByDescending { header -> header.length }
            segment.forEachIndexed { lineIndex, rawLine ->
                counterpartyHeadersLongestFirst.firstOrNull { header -> rawLine.contains(header, true) }?.let { matchedHeader ->
                    val headerIndex = rawLine.indexOf(matchedHeader, 0, true)
                    // Text after the header on the same line becomes the first name part, unless
                    // it is only colons and spaces.
                    val inlineRemainder = rawLine.substring(headerIndex + matchedHeader.length)
                    val nameParts = mutableListOf<String>()
                    if (inlineRemainder.trim('\uFF1A', ':', ' ').isNotEmpty()) {
                        nameParts += inlineRemainder
                    }
                    // Following lines continue the name until another field label or a section keyword starts.
                    for (nextLineIndex in lineIndex + 1 until segment.size) {
                        // A name is built from at most three parts, counting the inline remainder.
                        if (nameParts.size >= 3) {
                            break
                        }
                        val nextLine = segment[nextLineIndex]
                        val nextLineText = nextLine.trim()
                        val stopHeaders = TransactionKeywords.counterpartyHeaders +
                            TransactionKeywords.detailFieldLabels +
                            amountLabels +
                            totalLabels +
                            excludeKeywords
                        // A label only stops the name when the word ends there, followed by a
                        // colon, a full-width colon, whitespace or the end of the line. So a name
                        // that merely begins with a label's letters keeps going.
                        if (stopHeaders.any { headerPattern ->
                                nextLineText.startsWith(headerPattern, true) &&
                                    nextLineText.getOrNull(headerPattern.length).let { divider ->
                                        divider == null || divider == ':' || divider == '\uFF1A' || divider.isWhitespace()
                                    }
                            }
                        ) {
                            break
                        }
                        if (matchesAny(nextLineText, noiseWords)) {
                            break
                        }
                        nameParts += nextLine
                    }
                    // A space is added only between two ASCII letters or digits, so "Coffee" and
                    // "Shop" join as "Coffee Shop" while other scripts join directly. The name is
                    // then cut at the first amount and at the first noise word, trimmed, and
                    // capped at 200 characters.
                    nameParts
                        .fold(StringBuilder()) { combined, line ->
                            val cleanedLine = line.trim('\uFF1A', ':', ' ')
                            if (cleanedLine.isNotEmpty()) {
                                val previous = combined.lastOrNull()
                                val first = cleanedLine.first()
                                if (previous != null && previous.isLetterOrDigit() && previous < '\u0080' &&
                                    first.isLetterOrDigit() && first < '\u0080'
                                ) {
                                    combined.append(' ')
                                }
                                combined.append(cleanedLine)
                            }
                            combined
                        }
                        .toString()
                        .trim('\uFF1A', ':', ' ', '-', '\u00B7')
                        .let { description ->
                            amountPattern.find(description)?.range?.first
                                ?.let { endIndex -> description.substring(0, endIndex) }
                                ?: description
                        }
                        .let { description ->
                            noiseWords.fold(description) { value, word ->
                                value.indexOf(word, 0, true).takeIf { cut -> cut >= 0 }
                                    ?.let { cut -> value.substring(0, cut) }
                                    ?: value
                            }
                        }
                        .trim('\uFF1A', ':', ' ', '-', '\u00B7')
                        .take(200)
                        .takeIf(String::isNotEmpty)
                        ?.let(counterpartyNames::add)
                }
            }
            // Every header line may add a name, but only the first one found is used.
            val counterparty = counterpartyNames.firstOrNull()
            // A direction adds 0.6 (or 0.25 without one), an amount 0.35 and a counterparty 0.05.
            // A full match sums to 1.0 and is capped at 0.95 in the result, while an amount with
            // no direction or counterparty gives 0.6.
            val confidence = (if (directionAndStatus.first != null) 0.6 else 0.25) +
                (if (scoredAmount != null) 0.35 else 0.0) +
                (if (counterparty != null) 0.05 else 0.0)
            // A keyword status wins first, then a tie between amounts. Null means fully
            // recognized, which needs both a direction and an amount.
            val status: ParseStatus? = directionAndStatus.second
                ?: when {
                    rankedSelection.second -> ParseStatus.ambiguous
                    directionAndStatus.first != null && scoredAmount != null -> null
                    else -> ParseStatus.unrecognized
                }
            // Refund segments get a fixed prefix before the counterparty, or the prefix alone when
            // there is no counterparty.
            val note = if (matchesAny(joinedSegment, refundKeywords)) {
                counterparty?.let { "\u9000\u6b3e\uff1a" + it } ?: "\u9000\u6b3e"
            } else {
                counterparty
            }
            val isRefund = matchesAny(joinedSegment, refundKeywords)
            // Tries full dates first, then month-day with the capture year, then day words
            // relative to the capture time. The result is null when none of these appear.
            val happenedAt: Long? = run {
                val dateFormats = listOf(
                    "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy/MM/dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd",
                    "yyyy\u5e74M\u6708d\u65e5 HH:mm:ss",
                    "yyyy\u5e74M\u6708d\u65e5 HH:mm",
                    "yyyy\u5e74M\u6708d\u65e5",
                )
                // Adjacent line pairs first, since date and time are often split over two lines.
                val dateSources = segment.zipWithNext { previous, current -> "$previous $current" } + segment
                for (source in dateSources) {
                    val dateString = dateTimePattern.find(source)?.value
                        ?: dateFallbackPattern.find(source)?.value
                        ?: continue
                    // Formats are tried longest first, because SimpleDateFormat.parse(String)
                    // ignores trailing text and a date-only pattern would otherwise drop the time.
                    // Non-lenient parsing rejects out-of-range fields, so the next format or
                    // source is tried.
                    dateFormats.firstNotNullOfOrNull { pattern -> parseDate(dateString, pattern) }
                        ?.let { parsedTime -> return@run parsedTime }
                }
                // Capture time seen in the Asia/Shanghai zone supplies the year and the base day
                // for the fallbacks below.
                val calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"), Locale.CHINA).apply { timeInMillis = capturedAt }
                for (timeValue in segment) {
                    timePattern.find(timeValue)?.value?.let { dateString ->
                        val year = calendar.get(Calendar.YEAR)
                        listOf("yyyy\u5e74M\u6708d\u65e5 HH:mm:ss", "yyyy\u5e74M\u6708d\u65e5 HH:mm", "yyyy\u5e74M\u6708d\u65e5")
                            .firstNotNullOfOrNull { pattern -> parseDate(year.toString() + "\u5e74" + dateString, pattern) }
                            ?.let { parsedTime -> return@run parsedTime }
                    }
                    // The first line holding a relative day word ends the search, even when no
                    // valid clock follows.
                    val relativeTime = timeFallbackPattern.find(timeValue)?.value ?: continue
                    val dayWord = relativeTime.substringBefore(' ')
                    val day = calendar.clone() as Calendar
                    if (dayWord == "\u6628\u5929" || dayWord == "\u6628\u65e5") {
                        day.add(Calendar.DATE, -1)
                    }
                    // Accepts only hours 0 to 23 and minutes and seconds 0 to 59. Without a valid
                    // clock, the capture time of day is kept, and seconds default to 0 when
                    // absent.
                    Regex("(?:[01]?\\d|2[0-3]):[0-5]\\d(?::[0-5]\\d)?").find(relativeTime)?.let { clock ->
                        val timeParts = clock.value.split(*charArrayOf(':')).mapNotNull { value -> value.toIntOrNull() }
                        day.set(Calendar.HOUR_OF_DAY, timeParts[0])
                        day.set(Calendar.MINUTE, timeParts[1])
                        day.set(Calendar.SECOND, timeParts.getOrElse(2) { 0 })
                    }
                    return@run day.timeInMillis
                }
                null
            }
            // Exactly one matching platform names the method. Several make it null without trying
            // the fallback lists. Only when none match are the generic method keywords tried, and
            // then two fixed app package names.
            val platformMatches = (TransactionKeywords.paymentPlatformKeywords as Map<String, List<String>>)
                .filter { (_, rules) -> matchesAny(joinedSegment, rules) }
                .keys
            val paymentMethod = when {
                platformMatches.size == 1 -> platformMatches.first()
                platformMatches.size > 1 -> null
                else -> {
                    val fallbackMatches = (TransactionKeywords.paymentMethodKeywords as Map<String, List<String>>)
                        .filter { (_, rules) -> matchesAny(joinedSegment, rules) }
                        .keys
                    when {
                        fallbackMatches.size == 1 -> fallbackMatches.first()
                        fallbackMatches.size > 1 -> null
                        packageName == "com.tencent.mm" -> "wechat"
                        packageName == "com.eg.android.AlipayGphone" -> "alipay"
                        else -> null
                    }
                }
            }
            // A refund read as income gets a fixed category. Otherwise, categories are looked up
            // under the direction's key. A category qualifies when none of its exclusions appear
            // and it has a strong keyword or at least two weak ones. Only a single qualifying
            // category is kept, and there is none without a direction.
            val merchantCategory = when {
                isRefund && directionAndStatus.first == TransactionDirection.income -> "\u8fd4\u6b3e"
                else -> directionAndStatus.first?.let { direction ->
                    val strongKeywords = (TransactionKeywords.strongCategoryKeywords as Map<String, Map<String, List<String>>>)[direction.key]
                    val weakKeywords = (TransactionKeywords.weakCategoryKeywords as Map<String, Map<String, List<String>>>)[direction.key]
                    val exclusionKeywords = (TransactionKeywords.categoryExclusionKeywords as Map<String, Map<String, List<String>>>)[direction.key]
                    if (strongKeywords == null || weakKeywords == null || exclusionKeywords == null) {
                        null
                    } else {
                        strongKeywords.keys.filter { category ->
                            !matchesAny(joinedSegment, exclusionKeywords[category] ?: emptyList()) && (
                                matchesAny(joinedSegment, strongKeywords[category] ?: emptyList()) ||
                                    (weakKeywords[category] ?: emptyList()).count { item -> joinedSegment.contains(item, true) } >= 2
                                )
                        }.singleOrNull()
                    }
                }
            }
            BillResult(
                direction = directionAndStatus.first,
                amountCents = scoredAmount?.cents,
                happenedAt = happenedAt,
                counterparty = counterparty,
                paymentMethod = paymentMethod,
                merchantCategory = merchantCategory,
                note = note,
                confidence = if (confidence > 0.95) 0.95 else confidence,
                status = status,
            )
        }
        // When no segment has an amount, a lone segment is returned as is. Otherwise any ambiguous
        // segment makes the whole result ambiguous, exactly one failed, processing or transfer
        // segment is returned, none gives unrecognized, and several give ambiguous. Segments with
        // amounts must all agree on direction, amount and status, or the result is ambiguous; the
        // one with the highest confidence is returned.
        val confirmedCandidates = candidates.filter { candidate -> candidate.amountCents != null }
        return when {
            confirmedCandidates.isEmpty() -> when {
                candidates.size == 1 -> candidates.single()
                candidates.any { billResult -> billResult.status == ParseStatus.ambiguous } -> emptyResult(ParseStatus.ambiguous)
                else -> {
                    val finalStatuses = candidates.filter { billResult ->
                        billResult.status == ParseStatus.failed ||
                            billResult.status == ParseStatus.processing ||
                            billResult.status == ParseStatus.transfer
                    }
                    finalStatuses.singleOrNull()
                        ?: emptyResult(if (finalStatuses.isEmpty()) ParseStatus.unrecognized else ParseStatus.ambiguous)
                }
            }
            confirmedCandidates.map { billResult ->
                Triple(billResult.direction, billResult.amountCents, billResult.status)
            }.distinct().size != 1 -> emptyResult(ParseStatus.ambiguous)
            else -> confirmedCandidates.maxBy { billResult -> billResult.confidence }
        }
    }

    /**
     * Builds a new formatter for each call, in the Asia/Shanghai zone with strict parsing. Any
     * parse failure gives null.
     */
    fun parseDate(value: String, pattern: String): Long? = runCatching {
        SimpleDateFormat(pattern, Locale.CHINA).apply {
            timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            isLenient = false
        }.parse(value)?.time
    }.getOrNull()
}
