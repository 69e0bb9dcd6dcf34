package org.evlazo.airqplus.model.defaultValues.repos;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.evlazo.airqplus.model.entities.daly.YllToYldRatioDefaultValue;

/**
 * The default YLL to YLD ratios of the health endpoints, read from a ';'-separated file of
 * "healthendpoint;ratio" rows, the ratio being YLD as a share of YLL. Rows whose ratio is not a
 * number, such as the header, are passed over; a missing file gives no ratios.
 */
public class YllToYldRatioRepository {

	private final YllToYldRatioDefaultValue ratios = new YllToYldRatioDefaultValue();

	public YllToYldRatioRepository(File file) {
		if (!file.isFile()) {
			return;
		}
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				String[] values = line.split(";");
				if (values.length == 2) {
					try {
						ratios.add(values[0].trim(), Double.parseDouble(values[1].trim()));
					} catch (NumberFormatException e) {
						// not a data row
					}
				}
			}
		} catch (IOException e) {
			Logger.getLogger(YllToYldRatioRepository.class.getName()).warning("YllToYld ratio file could not be read: " + e.getMessage());
		}
	}

	public YllToYldRatioDefaultValue getYllToYldRatioDefaultValue() {
		return ratios;
	}
}
