/*
 * Converts a list of raw sensor event maps into one map keyed by short sensor codes, where each
 * entry holds a name and two lists of numbers cut to one decimal place. formatSensorData reads
 * each event's start and end triples through toBigDecimalList and picks a ValidityMode from which
 * of them is present. It uses the integer "sT" as an index into both SensorType and SensorCode, so
 * the two enums must keep the same order. Magnetometer events become angles in degrees; the others
 * become the start triple plus end-minus-start deltas. An "er" key marks events whose data is
 * missing.
 */
package com.appsflyer.internal;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class SensorDataFormatter {
    /**
     * Each event needs "sT" as a non-null Integer from 0 to 4, or the unboxing or the array
     * lookups below throw. Two events with the same type share a code, so the later one overwrites
     * the earlier entry.
     */
    final Map formatSensorData(List<Map<String, Object>> input) {
        Map formattedSensorData = new HashMap<>();

        for (Map<String, Object> event : input) {

            Map<String, Object> sensorEntry = new HashMap<String, Object>();


            // Only presence is tested here. An event with "sVE" but no "sVS" still falls to NONE.
            boolean hasStart = event.get("sVS") != null;
            boolean hasEnd = event.get("sVE") != null;

            ValidityMode validityMode;

            if (hasStart && hasEnd) {
                validityMode = ValidityMode.ALL;
            } else if (hasStart) {
                validityMode = ValidityMode.FIRST;
            } else {
                validityMode = ValidityMode.NONE;
            }

            if (validityMode == ValidityMode.NONE) {
                // Replacing the map drops entries already built from earlier events, so one event
                // without "sVS" leaves only the error marker.
                formattedSensorData = new HashMap<>(); // discard all data

                formattedSensorData.put(
                        "er",
                        "na"
                );

                // The break also skips every later event, so the result is exactly {"er": "na"}.
                break;
            }

            Integer sensorType = (Integer) event.get("sT");
            String sensorName = (String) event.get("sN");

            if (sensorName != null) {
                sensorEntry.put("n", sensorName);
            } else {
                sensorEntry.put("n", "uk");
            }

            // For example, sT = 2 selects MAGNETOMETER here and "mm" as the key below.
            SensorType type = SensorType.values()[sensorType];

            // Holds three values in FIRST mode and six in ALL mode, so each values.size() > 5
            // check is true only when both triples were read.
            List<BigDecimal> values = new ArrayList<>(
                    toBigDecimalList(event.get("sVS"))
            );

            if (validityMode == ValidityMode.ALL) {
                values.addAll(toBigDecimalList(event.get("sVE")));
            }

            List<List<Double>> listGroup;

            if (type == SensorType.MAGNETOMETER) {
                List<Double> azimuth = new ArrayList<>();
                BigDecimal xStart = values.get(0);
                BigDecimal yStart = values.get(1);

                // radians to degrees
                BigDecimal angle = BigDecimal.valueOf(
                        Math.atan2(yStart.doubleValue(), xStart.doubleValue())
                                * 57.29577951308232
                );

                // RoundingMode.DOWN truncates toward zero, so 12.37 becomes "12.3" and -12.37
                // becomes "-12.3". The US symbols keep the dot that Double.parseDouble expects,
                // whatever the default locale.
                DecimalFormat fieldDeg = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                fieldDeg.setRoundingMode(RoundingMode.DOWN);

                azimuth.add(Double.parseDouble(fieldDeg.format(angle)));

                // The start z value is added as is, without any angle conversion.
                BigDecimal pitch = values.get(2);

                fieldDeg = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));

                fieldDeg.setRoundingMode(RoundingMode.DOWN);

                azimuth.add(Double.parseDouble(fieldDeg.format(pitch)));

                List<Double> field = new ArrayList<>();

                if (values.size() > 5) {
                    BigDecimal xFieldBigDecimal = values.get(3);
                    BigDecimal yFieldBigDecimal = values.get(4);

                    // The change in heading, in degrees, from the start triple to the end triple.
                    // For example, 45.0 at the start and 90.0 at the end gives 45.0.
                    BigDecimal xFieldVariation = BigDecimal.valueOf(
                            Math.atan2(
                                    yFieldBigDecimal.doubleValue(),
                                    xFieldBigDecimal.doubleValue()
                            ) * 57.29577951308232
                    ).subtract(angle);

                    DecimalFormat xFieldDegrees = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                    xFieldDegrees.setRoundingMode(RoundingMode.DOWN);

                    field.add(Double.parseDouble(xFieldDegrees.format(xFieldVariation)));

                    BigDecimal zFieldBigDecimal = values.get(5);
                    // The z change stays a raw difference, with no conversion to an angle.
                    BigDecimal zFieldVariation = zFieldBigDecimal.subtract(pitch);

                    DecimalFormat zFieldDegrees = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                    zFieldDegrees.setRoundingMode(RoundingMode.DOWN);
                    field.add(Double.parseDouble(zFieldDegrees.format(zFieldVariation)));

                }

                // In FIRST mode the second list stays empty.
                listGroup = new ArrayList<>();
                listGroup.add(azimuth);
                listGroup.add(field);

            } else {
                List<Double> delta = new ArrayList<>();

                // Per-axis end minus start. For example, a start x of 1.0 and an end x of 3.55
                // gives 2.55, which is cut to 2.5.
                if (values.size() > 5) {
                    BigDecimal xDelta = values.get(3).subtract(values.get(0));
                    DecimalFormat xVariation = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                    xVariation.setRoundingMode(RoundingMode.DOWN);

                    delta.add(Double.parseDouble(xVariation.format(xDelta)));

                    BigDecimal yDelta = values.get(4).subtract(values.get(1));

                    DecimalFormat yVariation = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                    yVariation.setRoundingMode(RoundingMode.DOWN);

                    delta.add(Double.parseDouble(yVariation.format(yDelta)));

                    BigDecimal zDelta = values.get(5).subtract(values.get(2));
                    DecimalFormat zVariation = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                    zVariation.setRoundingMode(RoundingMode.DOWN);

                    delta.add(Double.parseDouble(zVariation.format(zDelta)));
                }

                List<Double> start = new ArrayList<>();

                BigDecimal xStart = values.get(0);

                DecimalFormat xValue = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                xValue.setRoundingMode(RoundingMode.DOWN);

                start.add(Double.parseDouble(xValue.format(xStart)));

                BigDecimal yStart = values.get(1);

                DecimalFormat yValue = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                yValue.setRoundingMode(RoundingMode.DOWN);

                start.add(Double.parseDouble(yValue.format(yStart)));

                BigDecimal zStart = values.get(2);

                DecimalFormat zValue = new DecimalFormat("##.#", DecimalFormatSymbols.getInstance(Locale.US));
                zValue.setRoundingMode(RoundingMode.DOWN);

                start.add(Double.parseDouble(zValue.format(zStart)));

                listGroup = new ArrayList<>();
                listGroup.add(start);
                listGroup.add(delta);

            }

            sensorEntry.put("v", listGroup);

            formattedSensorData.put(
                    SensorCode.values()[sensorType].code,
                    sensorEntry
            );

            // The marker is never removed, so one start-only event anywhere before the end leaves
            // "no_svs" in the result.
            if (validityMode == ValidityMode.FIRST) {
                formattedSensorData.put("er", "no_svs");
            }

        }

        return formattedSensorData;
    }

    private static List<BigDecimal> toBigDecimalList(Object values) {
        // The value must be a list with at least three Float elements. Any extra elements are
        // ignored.
        ArrayList<Float> floats = (ArrayList<Float>) values;
        Float x = floats.get(0);
        Float y = floats.get(1);
        Float z = floats.get(2);

        List<BigDecimal> floatList = new ArrayList<>();

        // Going through Float.toString keeps the float's short decimal form. For example, 0.1f
        // becomes 0.1 rather than 0.100000001490116.
        floatList.add(BigDecimal.valueOf(Double.parseDouble(x.toString())));
        floatList.add(BigDecimal.valueOf(Double.parseDouble(y.toString())));
        floatList.add(BigDecimal.valueOf(Double.parseDouble(z.toString())));

        return floatList;
    }

    /**
     * The ordinal is the "sT" value, and only MAGNETOMETER gets angle handling.
     */
    enum SensorType {
        UNKNOWN,
        ACCELEROMETER,
        MAGNETOMETER,
        RESERVED,
        GYROSCOPE
    }

    enum ValidityMode {
        NONE,
        FIRST,
        ALL
    }

    /**
     * The constants must stay in the same order as SensorType, because both are indexed by the
     * same "sT" value.
     */
    enum SensorCode {
        UNKNOWN("uk"),
        ACCELEROMETER("am"),
        MAGNETOMETER("mm"),
        RESERVED("rs"),
        GYROSCOPE("gs");

        String code;
        /**
         * Lists the constants in declaration order, the same order values() returns.
         */
        private static final SensorCode[] CODES = {
                UNKNOWN,
                ACCELEROMETER,
                MAGNETOMETER,
                RESERVED,
                GYROSCOPE
        };

        SensorCode(String code) {
            this.code = code;
        }
    }
}
