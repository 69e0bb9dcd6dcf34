/*
 * Stores one list of age groups as a population distribution and supplies totals, a deep copy and
 * a four-column report table. Static helpers compare two distributions band by band and sum
 * matching bands into a new distribution; both sort the lists they receive in place. setAgeGroups
 * sorts by start age and fills gaps with empty groups, while addAgeGroup only appends.
 */
package org.evlazo.airqplus.model.burden;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

import org.evlazo.airqplus.i18n.Messages;
import org.evlazo.airqplus.model.PopulationDistributionType;

public class SimplePopulationDistribution extends PopulationDistribution {
	private List<AgeGroup> ageGroups = new ArrayList<>();

	public SimplePopulationDistribution() {
		setPopulationDistributionType(PopulationDistributionType.SimplePopulationDistribution);
	}

	public SimplePopulationDistribution(List<AgeGroup> ageGroups) {
		this();
		// Keeps the given list itself, without the sorting or gap filling that setAgeGroups does.
		this.ageGroups = ageGroups;
	}

	@Override
	@XmlElement
	public List<AgeGroup> getAgeGroups() {
		return ageGroups;
	}

	public void setAgeGroups(List<AgeGroup> ageGroups) {
		// Orders by start age only; List.sort is stable, so groups sharing a start keep their
		// relative order.
		final Comparator<AgeGroup> comparator = new Comparator<AgeGroup>() {
			@Override
			public int compare(AgeGroup o1, AgeGroup o2) {
				return Integer.compare(o1.getStartAge(), o2.getStartAge());
			}
		};
		// Sorts the caller's list in place, and that same list object becomes this distribution's
		// list. A null argument throws NullPointerException here.
		ageGroups.sort(comparator);
		// fill gaps between consecutive age groups with empty groups
		List<AgeGroup> newAgeGroups = new ArrayList<>();
		for (int i = 0; i < ageGroups.size() - 1; i++) {
			// A gap exists when the next start is more than one past the current end: 0-4 followed
			// by 10-14 adds an empty group 5-9 with zero population and deaths. Touching or
			// overlapping groups add nothing.
			if (ageGroups.get(i).getEndAge() + 1 < ageGroups.get(i+1).getStartAge()) {
				newAgeGroups.add(new AgeGroup(ageGroups.get(i).getEndAge() + 1, ageGroups.get(i+1).getStartAge() - 1, 0.0, 0.0));
			}
		}
		this.ageGroups = ageGroups;
		this.ageGroups.addAll(newAgeGroups);
		ageGroups.sort(comparator);
	}

	@Override
	public double getNumberOfDeath() {
		double ret = 0;
		// A null list counts as zero, and so does an empty one.
		if (ageGroups != null) {
			for (AgeGroup group : ageGroups) {
				ret += group.getDeaths();
			}
		} else {
			return ret;
		}
		return ret;
	}

	@Override
	public double getPopulationCount() {
		double ret = 0;
		if (ageGroups != null) {
			for (AgeGroup group : ageGroups) {
				ret += group.getMidYearPopulation();
			}
		} else {
			return ret;
		}
		return ret;
	}


	@Override
	public PopulationDistribution deepCopy() {
		// The constructor sets the simple type. Each group is copied, so the result shares no
		// group objects with this one.
		final SimplePopulationDistribution result = new SimplePopulationDistribution();
		final List<AgeGroup> ageGroups = new ArrayList<>();

		for (AgeGroup ageGroup : getAgeGroups()) {
			ageGroups.add(ageGroup.getNewCopy());
		}
		result.ageGroups = ageGroups;

		return result;
	}


	public static boolean checkIfAgeGroupsMatch(SimplePopulationDistribution o1, SimplePopulationDistribution o2) {
		if (o1 == null || o2 == null) return false;
		if (o1.getAgeGroups() == null || o2.getAgeGroups() == null) return false;
		if (o1.getAgeGroups().size() != o2.getAgeGroups().size()) {
			return false;
		}

		final List<AgeGroup> o1inputAgeGroups = o1.getAgeGroups(); // input age groups have the lowest starting age first
		// Natural order (start, then end) reorders both arguments' own lists, a side effect
		// visible to their owners.
		Collections.sort(o1inputAgeGroups);

		final List<AgeGroup> o2inputAgeGroups = o2.getAgeGroups(); // input age groups have the lowest starting age first
		Collections.sort(o2inputAgeGroups);

		for (int i = 0; i < o1inputAgeGroups.size(); i++) {
			// equals compares only borders, so groups match even when their counts differ.
			if (!o1inputAgeGroups.get(i).equals(o2inputAgeGroups.get(i))) {
				return false;
			}
		}
		return true;
	}

	public static SimplePopulationDistribution joinPopulationDistributions(SimplePopulationDistribution o1, SimplePopulationDistribution o2) {
		if (!checkIfAgeGroupsMatch(o1, o2)) {
			throw new IllegalArgumentException("Age groups do not match");
		}
		final List<AgeGroup> o1inputAgeGroups = o1.getAgeGroups();
		final List<AgeGroup> o2inputAgeGroups = o2.getAgeGroups();

		Collections.sort(o1inputAgeGroups);
		Collections.sort(o2inputAgeGroups);

		final SimplePopulationDistribution result = new SimplePopulationDistribution();
		for (int i = 0; i < o1inputAgeGroups.size(); i++) {
			// Borders come from o1 and the counts are summed: 0-4 with 100 people and 1 death plus
			// 0-4 with 90 and 2 gives 0-4 with 190 and 3.
			final AgeGroup newAgeGroup = o1.getAgeGroups().get(i).getNewCopy();
			final AgeGroup ag2 = o2.getAgeGroups().get(i);
			newAgeGroup.setMidYearPopulation(newAgeGroup.getMidYearPopulation() + ag2.getMidYearPopulation());
			newAgeGroup.setDeaths(newAgeGroup.getDeaths() + ag2.getDeaths());
			result.addAgeGroup(newAgeGroup);
		}
		return result;
	}

	public void addAgeGroup(AgeGroup ageGroup) {
		if (ageGroup == null) {
			throw new NullPointerException("null age groups are not expected");
		}
		// Appends at the end with no sorting or gap filling.
		this.ageGroups.add(ageGroup);
	}

	public boolean isValid() {
		if (ageGroups == null || ageGroups.size() == 0) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String[] getReportHeader() {
		return new String[] { Messages.getString("LifeTableEvaluation.item.AgeFrom"), Messages.getString("LifeTableEvaluation.item.AgeToEndOf"), Messages.getString("LifeTableEvaluation.item.MidYearPop"), Messages.getString("LifeTableEvaluation.item.NumperOfDeaths") };
	}

	@Override
	public Double[][] getReportTable() {
		// One row per group in list order; the columns are start age, end age, mid-year population
		// and deaths.
		Double[][] populationDataTableData = new Double[ageGroups.size()][4];
		for (int i = 0; i < ageGroups.size(); i++) {
			final AgeGroup ageGroup = ageGroups.get(i);
			populationDataTableData[i][0] = (double)ageGroup.getStartAge();
			populationDataTableData[i][1] = (double)ageGroup.getEndAge();
			populationDataTableData[i][2] = ageGroup.getMidYearPopulation();
			populationDataTableData[i][3] = ageGroup.getDeaths();
		}
		return populationDataTableData;
	}


}
