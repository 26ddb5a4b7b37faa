package com.talnerix.epsi.spi.cashdrawer;

import com.talnerix.epsi.spi.ServiceProvider;

/**
 * Common interface for all cash drawer implementations.
 */
public interface CashDrawerProvider extends ServiceProvider {
}
