/*
 * Turns period start dates into a per-day map of integer phase codes. The constructor works in
 * order: it sorts and thins the starts, may add a predicted start, splits them into segments at
 * the fertileDates keys, averages the gaps, may pad three synthetic starts at each end, then
 * paints each cycle's days. The getters read that map and the firstIndex..lastIndex window of real
 * starts. The fertility methods scan only the open last cycle.
 */
package com.norleria.myfertility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CycleCalendar {

	/**
	 * The caller's own list; the constructor sorts, thins and pads it in place.
	 */
	private List dates;
	/**
	 * First real start; this is 3 once three back-filled starts are prepended.
	 */
	private int firstIndex;
	/**
	 * Last real start; entries after it are projected starts.
	 */
	private int lastIndex;
	/**
	 * Equals defaultLength, unless computeLength is set and an open trailing cycle exists, in
	 * which case it is that cycle's mean start gap.
	 */
	private int cycleLength;
	/**
	 * Last real start plus predictionLength days; getPredictedStart returns this very object.
	 */
	private Calendar predictedStart;
	private DateRange fertileRange;
	/**
	 * Codes 1, 2, 36, 4, 20 and 8 follow the phase windows in order, 64 fills days up to a key
	 * date, and 128 marks a flagged key date.
	 */
	private Map cellStates = new HashMap();

	public CycleCalendar(
		List dates,
		int defaultLength,
		int periodLength,
		int lutealLength,
		Map fertileDates,
		boolean hasPredictions,
		int predictionLength,
		boolean computeLength
	) {
		this.dates = dates;
		this.firstIndex = 0;
		this.lastIndex = dates != null ? dates.size() - 1 : -1;
		this.cycleLength = defaultLength;
		this.predictedStart = null;
		this.fertileRange = null;
		
		// Null dates leave lastIndex at -1, with no prediction and no states.
		if(dates == null) return;
		Collections.sort(dates);
		// drop starts that come too soon after the previous one
		Calendar prevDate = null;
		for(int i = 0; i < dates.size(); ) {
			Calendar date = (Calendar) dates.get(i);
			// Day gaps come from dividing millis by 86,400,000 as a float, rounded; starts
			// closer than twice periodLength are dropped.
			if(prevDate == null || Math.round((date.getTimeInMillis() - prevDate.getTimeInMillis()) / 8.64E07F) >= periodLength * 2) {
				// Gaps are counted from the last kept start, so periodLength 5 with starts on days
				// 0, 6 and 28 keeps 0 and 28.
				prevDate = date;
				i++;
			}
			else
				dates.remove(i);
		}
		firstIndex = 0;
		lastIndex = dates.size() - 1;

		if(hasPredictions && dates.size() > 0) {
			predictedStart = dateAt(lastIndex);
			predictedStart.add(Calendar.DATE, predictionLength);
		}
		// Shadows the field; this same object enters allStarts, so the identity test further down
		// always flags it.
		Calendar predictedStart = getPredictedStartCopy();
		List allStarts = new ArrayList();
		if(fertileDates != null) {
			allStarts.addAll(fertileDates.keySet());
			Collections.sort(allStarts);
		}
		if(predictedStart != null && (allStarts.size() < 1 || predictedStart.after((Calendar) allStarts.get(allStarts.size() - 1))))
			allStarts.add(predictedStart);
		
		boolean softStarts = false;
		// Key dates on or before the first start close no cycle, so they are dropped (keeping any
		// 128 marker) and back-padding is skipped.
		while(dates.size() > 0 && allStarts.size() > 0 && !((Calendar) dates.get(0)).before((Calendar) allStarts.get(0))) {
			softStarts = true;
			Calendar discardedStart = (Calendar) allStarts.remove(0);
			boolean ovulate = fertileDates.containsKey(discardedStart) && ((Boolean) fertileDates.get(discardedStart)).booleanValue();
			if(ovulate) cellStates.put(dateKey(discardedStart), 128);
		}
		
		// for each start: index of the last date before it and the cycle length to use
		int[][] actualLengths = new int[allStarts.size()][];
		int prev = -1;
		for(int i = 0; i < actualLengths.length; i++) {
			actualLengths[i] = new int[] {prev, defaultLength};
			// Segment i holds starts prev+1 through actualLengths[i][0], all before key date i.
			while(actualLengths[i][0] + 1 < dates.size() && ((Calendar) dates.get(actualLengths[i][0] + 1)).before((Calendar) allStarts.get(i))) {
				actualLengths[i][0] += 1;
			}
			// Two or more starts give their truncated mean gap: starts on days 0, 29 and 56 give
			// (29+27)/2 = 28.
			if(computeLength && actualLengths[i][0] - prev > 1) {
				actualLengths[i][1] = 0;
				for(int j = actualLengths[i][0]; j > prev + 1; j--) {
					actualLengths[i][1] += DateUtils.daysBetween((Calendar) dates.get(j - 1), (Calendar) dates.get(j));
				}
				actualLengths[i][1] /= actualLengths[i][0] - prev - 1;
			}
			prev = actualLengths[i][0];
			this.cycleLength = actualLengths[i][1];
		}
		// Starts after the last key date form the open cycle; a lone trailing start keeps
		// defaultLength.
		if(computeLength && (actualLengths.length == 0 || prev < dates.size() - 1)) {
			this.cycleLength = defaultLength;
			if(dates.size() - prev - 1 > 1) {
				this.cycleLength = 0;
				for(int i = dates.size() - 1; i > prev + 1; i--) {
					this.cycleLength += DateUtils.daysBetween((Calendar) dates.get(i - 1), (Calendar) dates.get(i));
				}
				this.cycleLength /= dates.size() - prev - 2;
			}
		}
		boolean isLastOpen = prev < dates.size() - 1;
		if(dates.size() > 0) {
			// Each new head is cloned from the previous head, so length 28 with a first start on
			// day 0 adds days -28, -56 and -84; all stored indices then shift by 3.
			if(!softStarts) {
				int prevCycleLength = actualLengths.length > 0 ? actualLengths[0][1] : cycleLength;
				for(int i = 0; i < 3; i++) {
					Calendar newDate = (Calendar) ((Calendar) dates.get(0)).clone();
					newDate.add(Calendar.DATE, -prevCycleLength);
					dates.add(0, newDate);
				}
				firstIndex += 3;
				for(int i = 0; i < actualLengths.length; i++)
					actualLengths[i][0] += 3;
				prev += 3;
				lastIndex += 3;
			}
			if(isLastOpen) {
				for(int i = 0; i < 3; i++) {
					Calendar newDate = (Calendar) ((Calendar) dates.get(dates.size() - 1)).clone();
					newDate.add(Calendar.DATE, cycleLength);
					dates.add(newDate);
				}
			}
		}
		
		Calendar minFertile = null;
		Calendar maxFertile = null;
		for(int i = 0; i < actualLengths.length + 1; i++) {
			int periodStart = i > 0 ? actualLengths[i - 1][0] + 1 : 0;
			int periodEnd = i < actualLengths.length ? actualLengths[i][0] : dates.size() - 1;
			if(i < actualLengths.length && periodStart > periodEnd) {
				Calendar restart = (Calendar) allStarts.get(i);
				boolean ovulate = fertileDates.containsKey(restart) && ((Boolean) fertileDates.get(restart)).booleanValue();
				if(ovulate) cellStates.put(dateKey(restart), 128);
			}
			for(int j = periodStart; j <= periodEnd; j++) {
				Calendar periodDate = (Calendar) ((Calendar) dates.get(j)).clone();
				// A start covers the rounded gap to the next start; the segment's last start uses
				// the segment length, or cycleLength when trailing.
				int cycleDays = j < periodEnd ? Math.round((((Calendar) dates.get(j + 1)).getTimeInMillis() - periodDate.getTimeInMillis()) / 8.64E07F) : (i < actualLengths.length ? actualLengths[i][1] : this.cycleLength);
				if(minFertile == null)
					minFertile = periodDate;
				// phase lengths, shrunk when the cycle is too short to hold them all
				int lastPhaseLength = lutealLength - 1 - 1 - 1;
				int midPhaseLength = 5;
				int infertileLength = cycleDays - lastPhaseLength - 5 - periodLength;
				int highLength = 2;
				int menstruationLength;
				// A cycle too short for all phases takes the shortfall from menstruation first.
				if(infertileLength < 0)
				{
					menstruationLength = periodLength + infertileLength;
					infertileLength = 0;
				}
				else
					menstruationLength = periodLength;
				// Menstruation is held at 1 and the mid phase absorbs the rest: cycleDays 16 with
				// lutealLength 14 and periodLength 5 gives mid 4 and high 2.
				if(menstruationLength < 1)
				{
					midPhaseLength = 5 + (menstruationLength - 1);
					menstruationLength--;
					highLength = 2 - menstruationLength / 2;
					menstruationLength = 1;
				}
				if(midPhaseLength < 3)
				{
					lastPhaseLength += (midPhaseLength - 3);
					midPhaseLength -= 3;
					highLength += midPhaseLength / 2;
					midPhaseLength = 3;
				}
				// With cycleDays 28, lutealLength 14 and periodLength 5, the codes run 1 on days
				// 0-4, 2 on 5-11, 36 on 12-13, 4 on 14, 20 on 15-16 and 8 on 17-27.
				int fertileLength = Math.min(Math.max(1, highLength), midPhaseLength - 2);
				int infertileEnd = infertileLength + menstruationLength;
				int midPhaseEnd = infertileEnd + midPhaseLength - fertileLength - 1;
				int endOfFertile = infertileEnd + midPhaseLength - fertileLength;
				int lastPhaseEnd = infertileEnd + midPhaseLength;
				int endOfPeriod = lastPhaseLength + lastPhaseEnd;
				
				Calendar cell = (Calendar) periodDate.clone();
				int cellState;
				for(int k = 0; k < cycleDays; k++) {
					if(k < menstruationLength)
						cellState = 1;
					else if(k < infertileEnd)
						cellState = 2;
					else if(k < midPhaseEnd)
						cellState = 36;
					else if(k < endOfFertile)
						cellState = 4;
					else if(k < lastPhaseEnd)
						cellState = 20;
					else if(k < endOfPeriod)
						cellState = 8;
					else 
						cellState = 0;
					// The last start of a closed segment shows 64 instead of 8.
					if(j == periodEnd && i < actualLengths.length && cellState == 8)
						cellState = 64;
					cellStates.put(dateKey(cell), cellState);
					cell.add(Calendar.DATE, 1);
					maxFertile = cell;
				}
				if(i < actualLengths.length) {
					// Fills 64 up to the key date, then gives 128 to a flagged or predicted key
					// date.
					while(cell.before((Calendar) allStarts.get(i))) {
						cellStates.put(dateKey(cell), 64);
						cell.add(Calendar.DATE, 1);
						maxFertile = cell;
					}
					Calendar restart = (Calendar) allStarts.get(i);
					boolean ovulate = restart == predictedStart || (fertileDates != null && fertileDates.containsKey(restart) && ((Boolean) fertileDates.get(restart)).booleanValue());
					if(ovulate) {
						cellStates.put(dateKey(cell), 128);
						cell.add(Calendar.DATE, 1);
						maxFertile = cell;
					}
				}
				if(i < actualLengths.length - 1) {
					while(cell.before((Calendar) allStarts.get(i + 1))) {
						cellStates.put(dateKey(cell), 0);
						cell.add(Calendar.DATE, 1);
						maxFertile = cell;
					}
				}
			}
		}
		if(minFertile != null && maxFertile != null)
			fertileRange = new DateRange(minFertile, maxFertile);
		if(!isLastOpen)
			this.cycleLength = defaultLength;
  }

	private Calendar dateAt(int index) {
		return dates != null && index >= 0 && index < dates.size() ? (Calendar) ((Calendar) dates.get(index)).clone() : null;
	}

	/**
	 * Computes year*10000 + zero-based month*100 + day, ignoring time of day: day 5 of month index
	 * 2 in year Y gives Y*10000 + 205.
	 */
	private static final int dateKey(Calendar date) {
		return date.get(Calendar.YEAR) * 10000 + date.get(Calendar.MONTH) * 100 + date.get(Calendar.DATE);
	}

	public int getCellState(Calendar date) {
		Integer state = (Integer) cellStates.get(dateKey(date));
		return state != null ? state.intValue() : 0;
	}
	
	/**
	 * Returns a live subList over the real starts, plus the first projected start when asked for
	 * and present.
	 */
	public List getDisplayDates(boolean hasFutureDate) {
		boolean shouldHaveFutureDate = hasFutureDate && hasMoreDates();
		return dates.subList(firstIndex, shouldHaveFutureDate ? lastIndex + 2 : lastIndex + 1);
	}

	/**
	 * True only when the last cycle is open and projected starts were appended.
	 */
	public boolean hasMoreDates() {
		return lastIndex < dates.size() - 1;
	}

	public Calendar getLastDate() {
		return hasMoreDates() ? dateAt(lastIndex) : null;
	}

	public Calendar getNextDate() {
		return hasMoreDates() ? dateAt(lastIndex + 1) : null;
	}

	public Calendar getPredictedStart() {
		return predictedStart;
	}

	public Calendar getPredictedStartCopy() {
		Calendar date = getPredictedStart();
		return date != null ? DateUtils.normalize((Calendar) date.clone()) : null;
	}

	/**
	 * Uses DateUtils.daysBetween on the last real start and the first projected one, which sit
	 * cycleLength days apart; returns 0 when the last cycle is closed.
	 */
	public int getCurrentCycleLength() {
		Calendar last = getLastDate();
		Calendar next = getNextDate();
		return last != null && next != null ? DateUtils.daysBetween(last, next) : 0;
	}

	public int getCycleLength() {
		return cycleLength;
	}

	/**
	 * Recomputed on each call over the open cycle: the first to last day coded 4, 20 or 36, which
	 * is days 12-16 in the 28-day trace.
	 */
	public DateRange getFertileRange() {
		Calendar minCell = null;
		Calendar maxCell = null;
		Calendar cell = getLastDate();
		if(cell != null) {
			int cycleLength = getCurrentCycleLength();
			for(int i = 0; i < cycleLength; i++) {
				if(i > 0) cell.add(Calendar.DATE, 1);
				switch(getCellState(cell)) {
					case 4 :
					case 20 :
					case 36 :
						if(minCell == null) minCell = (Calendar) cell.clone();
						maxCell = (Calendar) cell.clone(); 
					break;
				}
			}
		}
		return minCell != null && maxCell != null ? new DateRange(minCell, maxCell) : null;
	}

	/**
	 * Levels rise on each 36 or 20 day before the first 4, once on that 4, then fall, and are
	 * scaled so maxLevel is 100: states 36, 36, 4, 20, 20 give 33, 66, 100, 66, 33.
	 */
	public int[] getFertilityPercentages() {
		DateRange range = getFertileRange();
		int[] values = range != null ? new int[range.getDayCount()] : new int[] {};
		if(range != null) {
			int minLevel = 0;
			int level = 0;
			int maxLevel = 0;
			Calendar cell = range.getStartDate();
			boolean foundHigh = false;
			for(int i = 0; i < values.length; i++) {				
				if(i > 0) cell.add(Calendar.DATE, 1);
				switch(getCellState(cell)) {
					case 4 :
						if(!foundHigh) {
							level++;
							foundHigh = true;
						}
					break;
					case 20 :
					case 36 :
						level += foundHigh ? -1 : 1;
					break;
				}
				values[i] = level;
				// Keeps every shifted value at least 1.
				if(level <= minLevel) minLevel = level - 1;
				if(level > maxLevel) maxLevel = level;
			}
			for(int i = 0; i < values.length; i++)
				values[i] -= minLevel;
			int levelRange = maxLevel - minLevel;
			for(int i = 0; i < values.length; i++)
				values[i] = (values[i] * 100) / levelRange;
		}
		return values;
	}
}
