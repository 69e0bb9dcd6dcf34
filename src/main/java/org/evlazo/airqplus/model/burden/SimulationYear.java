/*
 * Models one simulated year as an ordered list of age cohorts, numbered from a start year, and
 * derives the next year from it. The cohort count stays the same from one year to the next.
 */
package org.evlazo.airqplus.model.burden;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SimulationYear implements Serializable, Comparable<SimulationYear> {
	
	private static final long serialVersionUID = 1978931114291166351L;
	
	private int yearNumber, starYear;
	
	private List<AgeCohort> ageCohorts = new ArrayList<AgeCohort>();
	
	public double getYearsOfLife() {
		double sum = 0.0;
		for (AgeCohort cohort: ageCohorts) {
			sum+=cohort.getYearsOfLife();			
		}
		return sum;
	}
	
	/**
	 * Indexes by list position rather than by age, with both bounds inclusive; a position outside
	 * the list throws IndexOutOfBoundsException.
	 */
	public double getYearsOfLife(int from, int to) {
		double sum = 0.0;
		for (int i = from; i <= to; i++) {
			AgeCohort cohort = ageCohorts.get(i);
			sum+=cohort.getYearsOfLife();			
		}
		return sum;
	}
	
	public int getYear() {
		// Year number 0 maps to the start year, and each step adds one.
		return this.starYear + this.yearNumber;
	}
	
	public int getYearNumber() {
		return this.yearNumber;
	}
	
	public void setYearNumber(int number) {
		this.yearNumber = number;
	}
		
	public int getStarYear() {
		return this.starYear;
	}
	
	public void setStarYear(int starYear) {
		this.starYear = starYear;
	}
		
	public int getNumberOfAgeCohorts() {
		return ageCohorts.size();
	}
		
	public List<AgeCohort> getAgeCohorts() {
		return ageCohorts;
	}
	
	public AgeCohort getAgeCohort(int age) {
		// Linear search by each cohort's own age; returns null when no cohort matches.
		for (AgeCohort cohort: ageCohorts) {
			if (cohort.getAge() == age) {
				return cohort;
			}
		}		
		return null;
	}
	
	public void setAgeCohorts(List<AgeCohort> ageCohorts) {
		this.ageCohorts = ageCohorts;
	}
	
	public SimulationYear simulateNextYear(){
		
		SimulationYear nextYear = new SimulationYear();
		nextYear.setYearNumber(this.getYearNumber() + 1);
		nextYear.setStarYear(this.getStarYear());
		
		// Cohort 0 is carried over as a copy, so the first cohort repeats each year. An empty list
		// throws IndexOutOfBoundsException here.
		AgeCohort birthAgeCohort = this.getAgeCohorts().get(0).copyAgeCohort();
		nextYear.getAgeCohorts().add(0, birthAgeCohort);
		
		// Fills positions 1 to n - 1 from this year's cohort i applied to cohort i + 1, so n
		// cohorts in give n cohorts out.
		for (int i = 0; i < this.getAgeCohorts().size() - 1; i++) {			 			
			AgeCohort previousAgeCohort = this.getAgeCohorts().get(i);			
			AgeCohort nextAgeCohort = previousAgeCohort.simulateAgeCohort (this.getAgeCohorts().get(i + 1));
			nextYear.getAgeCohorts().add(i + 1, nextAgeCohort);
		}
		
		return nextYear;
	}

	@Override
	public int compareTo(SimulationYear other) {
		// Orders by year number only; the start year is ignored.
		return Integer.compare(this.yearNumber, other.yearNumber);
	}
	
}
