/*
 * Stand-in for the mobile-money server that ServiceListTask and TransferTask reach over HTTP (its
 * base URL is "money_server_url" in the "MobileDialer" preferences). A plain loopback server on
 * the JDK's com.sun.net.httpserver. Its caller sets up the services of each country and the
 * balance of each account; it answers from that state and the request:
 *   GET  /services?country=<code>  one line per service type: type, fee, account names (tab-separated)
 *   POST /transfer  form fields country, transaction_type, account_type, transaction_number,
 *        amount, notification_number; the answer is the result message. The account's balance
 *        must cover amount + fee; an accepted transfer is taken off it. Every transfer is recorded.
 */
package com.elvalio.itelmobiledialer.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class MoneyServerStandIn {

    /** One recorded transfer request and how it was answered. */
    public static final class Transfer {
        public final String country, transactionType, accountType, transactionNumber, amount, notificationNumber;
        public final String result;

        Transfer(Map<String, String> form, String result) {
            country = form.get("country");
            transactionType = form.get("transaction_type");
            accountType = form.get("account_type");
            transactionNumber = form.get("transaction_number");
            amount = form.get("amount");
            notificationNumber = form.get("notification_number");
            this.result = result;
        }
    }

    private static final class Service {
        final String type, fee;
        final List<String> accounts;

        Service(String type, String fee, List<String> accounts) {
            this.type = type;
            this.fee = fee;
            this.accounts = accounts;
        }
    }

    private final Map<String, List<Service>> services = new HashMap<String, List<Service>>();
    private final Map<String, BigDecimal> balances = new HashMap<String, BigDecimal>();
    private final List<Transfer> transfers = new ArrayList<Transfer>();
    private HttpServer server;

    /** Adds a service type for a country code (e.g. "880") with its fee and account names. */
    public synchronized void addService(String country, String type, String fee, String... accounts) {
        List<Service> list = services.get(country);
        if (list == null) {
            list = new ArrayList<Service>();
            services.put(country, list);
        }
        List<String> names = new ArrayList<String>();
        for (String account : accounts) {
            names.add(account);
        }
        list.add(new Service(type, fee, names));
    }

    public synchronized void setBalance(String account, String balance) {
        balances.put(account, new BigDecimal(balance));
    }

    public synchronized List<Transfer> transfers() {
        return new ArrayList<Transfer>(transfers);
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/services", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, serviceList(parse(exchange.getRequestURI().getRawQuery()).get("country")));
            }
        });
        server.createContext("/transfer", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, 200, transfer(parse(readBody(exchange.getRequestBody()))));
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to put in the "money_server_url" preference. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private synchronized String serviceList(String country) {
        StringBuilder lines = new StringBuilder();
        List<Service> list = services.get(country);
        if (list != null) {
            for (Service service : list) {
                lines.append(service.type).append('\t').append(service.fee);
                for (String account : service.accounts) {
                    lines.append('\t').append(account);
                }
                lines.append('\n');
            }
        }
        return lines.toString();
    }

    private synchronized String transfer(Map<String, String> form) {
        Service service = null;
        List<Service> list = services.get(form.get("country"));
        if (list != null) {
            for (Service candidate : list) {
                if (candidate.type.equals(form.get("transaction_type"))) {
                    service = candidate;
                }
            }
        }
        String account = form.get("account_type");
        String result;
        BigDecimal amount = null;
        try {
            amount = new BigDecimal(form.get("amount"));
        } catch (RuntimeException e) {
            // stays null: not a number
        }
        if (service == null) {
            result = "Transfer refused: unknown service type";
        } else if (account == null || !service.accounts.contains(account)) {
            result = "Transfer refused: unknown account";
        } else if (amount == null || amount.signum() <= 0) {
            result = "Transfer refused: invalid amount";
        } else {
            BigDecimal total = amount.add(new BigDecimal(service.fee));
            BigDecimal balance = balances.get(account);
            if (balance == null || balance.compareTo(total) < 0) {
                result = "Transfer refused: insufficient balance";
            } else {
                balance = balance.subtract(total);
                balances.put(account, balance);
                result = "Transfer done: " + amount.toPlainString() + " sent to " + form.get("transaction_number")
                        + ", fee " + service.fee + ", balance " + balance.toPlainString();
            }
        }
        transfers.add(new Transfer(form, result));
        return result;
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }

    private static Map<String, String> parse(String form) throws UnsupportedEncodingException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
