// Stand-in for Apache Tika's ExternalParser and its stream lambdas: a drains a stream, b feeds the command's input,
// c reads metadata out of the command's output by pattern.
package org.apache.tika.parser.external;

import org.apache.tika.metadata.Metadata;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExternalParser {
    public final Map<Pattern, String> metadataPatterns = new LinkedHashMap<>();

    public static void a(InputStream stream) {
        try (InputStream in = stream) {
            in.transferTo(OutputStream.nullOutputStream());
        } catch (IOException ignored) {
        }
    }

    public static void b(Process process, InputStream input) {
        try (OutputStream out = process.getOutputStream()) {
            input.transferTo(out);
        } catch (IOException ignored) {
        }
    }

    public static void c(ExternalParser parser, InputStream stream, Metadata metadata) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream, StandardCharsets.UTF_8))) {
            for (String line; (line = reader.readLine()) != null; ) {
                for (Map.Entry<Pattern, String> entry : parser.metadataPatterns.entrySet()) {
                    Matcher m = entry.getKey().matcher(line);
                    if (m.find()) {
                        metadata.add(entry.getValue(), m.groupCount() > 0 ? m.group(1) : line);
                    }
                }
            }
        } catch (IOException ignored) {
        }
    }
}
