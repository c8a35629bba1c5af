// Stand-in for the common-utilities web API, for the tests and the example: serves the currencies
// and operators of stubs/data.tsv as JSON on localhost. Run from the project's root:
// java stubs/CommonUtilities.java PORT (0 takes a free port); it prints the port it listens on.
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class CommonUtilities
{
    public static void main(String[] args) throws Exception
    {
        Map<String, String> paths = new HashMap<>();
        for (String line : Files.readAllLines(Path.of("stubs/data.tsv")))
        {
            String[] f = line.split("\t");
            if (f[0].equals("currency"))
            {
                String json = String.format("{\"id\":\"%s\",\"code\":\"%s\",\"name\":\"%s\"}", f[1], f[2], f[3]);
                paths.put("/currency/" + f[1], json);
                paths.put("/currency/iso/" + f[2], json);
                for (String country : f[4].split(","))
                    paths.put("/currency/iso/" + country, json);
            }
            else
                paths.put("/operator/key/" + f[1], String.format("{\"id\":\"%s\",\"name\":\"%s\",\"merchant_id\":\"%s\",\"live_mode\":%s}", f[2], f[3], f[4], f[5]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange ->
        {
            String json = paths.get(exchange.getRequestURI().getPath());
            byte[] body = json == null ? new byte[0] : json.getBytes();
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(json == null ? 404 : 200, json == null ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println(server.getAddress().getPort());
    }
}
