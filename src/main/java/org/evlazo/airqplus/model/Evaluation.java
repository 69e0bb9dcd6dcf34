/*
 * Abstract base of the impact, life-table, DALY and carcinogenic evaluations. It holds the name,
 * comment and type, which JAXB writes as attributes through the getters. XmlSeeAlso lets JAXB bind
 * those subclasses wherever the declared type is Evaluation.
 */
package org.evlazo.airqplus.model;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.evlazo.airqplus.model.burden.LifeTableEvaluation;
import org.evlazo.airqplus.model.burden.daly.DalyEvaluation;
import org.evlazo.airqplus.model.carcinogenic.CarcinogenicEvaluation;
import org.evlazo.airqplus.model.impact.ImpactEvaluation;
import org.evlazo.airqplus.model.report.Report;
import org.evlazo.airqplus.model.report.ReportEntry;
import org.evlazo.airqplus.model.report.items.StringReportItem;

/**
 * Base of the evaluations an analysis holds. Without a given name the evaluation is named after
 * its type; the comment starts empty.
 */
@XmlSeeAlso({ ImpactEvaluation.class, LifeTableEvaluation.class, DalyEvaluation.class, CarcinogenicEvaluation.class })
public abstract class Evaluation {

	private String name;
	private String comment = "";
	private EvaluationType type;

	public Evaluation(EvaluationType type) {
		// The type's view name becomes the default name, so a null type fails here with a
		// NullPointerException.
		this(type.getViewName(), type);
	}

	// The comment keeps its "" initialiser, so reports never get a null comment from this
	// constructor.
	public Evaluation(String name, EvaluationType type) {
		this.name = name;
		this.type = type;
	}

	@XmlAttribute
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@XmlAttribute
	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@XmlAttribute
	public EvaluationType getType() {
		return type;
	}

	public void setType(EvaluationType type) {
		this.type = type;
	}

	public abstract Evaluation createCopyOfEvaluation();

	/**
	 * Adds name, type and comment; subclasses add their parameters after these.
	 */
	public void addEvalutationReportItems(Report report) {
		// The report lists these three items in this order, before any items a subclass adds; a
		// null type fails at the next line.
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_NAME, getName()));
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_TYPE, getType().getViewName()));
		report.addItem(new StringReportItem(ReportEntry.EVALUATION_COMMENT, getComment()));
	}
}
