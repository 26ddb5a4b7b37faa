package com.talnerix.epsi.service.fiscal.report;

/**
 * Generic report, handed to FiscalProvider.handleReport for printing on the fiscal printer.
 */
public class Report {
}
