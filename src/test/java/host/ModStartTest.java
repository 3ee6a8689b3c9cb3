/*
 * Starts a fresh host, joins Steve as an op and has him run /torneio abrir, then checks the public
 * announcement and his own reply.
 */
package host;

import static host.HostRun.expect;

import org.junit.Test;

public class ModStartTest {

    @Test
    public void loadedModAnswersAnOpsAbrirWithRegistrationOpen() throws Exception {
        String out = new HostRun().run("join Steve op", "Steve /torneio abrir");
        expect(out, "[all] Inscricoes para o torneio abertas! Use /torneio inscrever para participar.",
                "[Steve] Inscricoes abertas.");
    }
}
