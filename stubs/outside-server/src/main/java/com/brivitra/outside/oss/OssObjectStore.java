package com.brivitra.outside.oss;

import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.DigestUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Stand-in for the Aliyun OSS object store: the aliyun-sdk-oss client puts objects into one
 * bucket (oss.bucket) and anyone reads them back, path-style at /{bucket}/{key} or virtual-host
 * style at http://{bucket}.{host}/{key}, the URL the service hands out. Objects live in memory.
 */
@RestController
public class OssObjectStore extends OncePerRequestFilter {

    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    @Value("${oss.bucket}")
    private String bucket;

    @PutMapping("/${oss.bucket}/**")
    public ResponseEntity<Void> put(HttpServletRequest request, @RequestBody byte[] content) {
        objects.put(key(request), content);
        return ResponseEntity.ok().eTag("\"" + DigestUtils.md5DigestAsHex(content).toUpperCase() + "\"").build();
    }

    @GetMapping("/${oss.bucket}/**")
    public ResponseEntity<byte[]> get(HttpServletRequest request) {
        String key = key(request);
        byte[] content = objects.get(key);
        if (content == null) {
            // A missing key gives a 404 with an empty body, whereas OSS answers with an XML error
            // whose code is NoSuchKey.
            return ResponseEntity.status(HttpStatus.NOT_FOUND).build();
        }
        // The type is guessed from the key's name and the uploaded Content-Type is ignored,
        // whereas OSS stores that type and returns it.
        String type = URLConnection.guessContentTypeFromName(key);
        return ResponseEntity.ok().contentType(MediaType.parseMediaType(type == null ? "application/octet-stream" : type))
                .body(content);
    }

    private String key(HttpServletRequest request) {
        return request.getRequestURI().substring(bucket.length() + 2);
    }

    /**
     * A request to host {bucket}.{host} is the virtual-host form of /{bucket}/{path}.
     */
    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        String host = request.getServerName();
        if (host != null && host.startsWith(bucket + ".")) {
            request.getRequestDispatcher("/" + bucket + request.getRequestURI()).forward(request, response);
            return;
        }
        chain.doFilter(request, response);
    }
}
