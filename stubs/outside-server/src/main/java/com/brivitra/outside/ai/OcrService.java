package com.brivitra.outside.ai;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the OCR service at ai.url: no OCR can be had here, so instead of reading the
 * picture it answers with the text chunks (tEXt keyword/value pairs) the PNG carries, e.g.
 * idcard_name or bank_number. Anything that is not a PNG is refused with success=false.
 */
@RestController
public class OcrService {

    private static final byte[] PNG_SIGNATURE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'};

    @PostMapping("/ai/detect")
    public Map<String, Object> detect(@RequestBody Map<String, String> request) {
        Map<String, Object> answer = new LinkedHashMap<>();
        String image = request.get("image");
        byte[] png = Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1));
        ByteBuffer buffer = ByteBuffer.wrap(png);
        for (byte b : PNG_SIGNATURE) {
            if (!buffer.hasRemaining() || buffer.get() != b) {
                answer.put("success", false);
                return answer;
            }
        }
        Map<String, String> data = new LinkedHashMap<>();
        while (buffer.remaining() >= 12) {
            int length = buffer.getInt();
            String type = new String(png, buffer.position(), 4, StandardCharsets.US_ASCII);
            if ("tEXt".equals(type)) {
                // the value is read as UTF-8, so a test picture may carry Chinese text
                String text = new String(png, buffer.position() + 4, length, StandardCharsets.UTF_8);
                int zero = text.indexOf('\0');
                data.put(text.substring(0, zero), text.substring(zero + 1));
            }
            buffer.position(buffer.position() + 4 + length + 4);
        }
        answer.put("success", true);
        answer.put("data", data);
        return answer;
    }
}
